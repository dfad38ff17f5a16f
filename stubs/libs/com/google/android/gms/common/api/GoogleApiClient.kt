/*
 * Stand-in for Google Play services' GoogleApiClient and Api (play-services-base), which cannot be had
 * here: the client "connects" when Android's LocationManager holds a location, and reports a failed
 * connection when it holds none. ConnectionResult is the real one (play-services-basement).
 */
package com.google.android.gms.common.api

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult

class Api internal constructor()

class GoogleApiClient private constructor(
    private val context: Context,
    private val connectionCallbacks: List<ConnectionCallbacks>,
    private val failedListeners: List<OnConnectionFailedListener>
) {
    /** Runs the callbacks on the main thread; disconnect drops those not yet run. */
    internal val handler = Handler(Looper.getMainLooper())

    fun connect() {
        handler.post {
            if (lastLocation() != null) {
                connectionCallbacks.forEach { it.onConnected(null) }
            } else {
                failedListeners.forEach { it.onConnectionFailed(ConnectionResult(ConnectionResult.API_UNAVAILABLE)) }
            }
        }
    }

    fun disconnect() {
        handler.removeCallbacksAndMessages(null)
    }

    fun stopAutoManage(activity: FragmentActivity) {}

    /**
     * The newest last-known location of the GPS, network and fused providers, or null.
     */
    internal fun lastLocation(): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER)
            .mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }

    interface ConnectionCallbacks {
        fun onConnected(bundle: Bundle?)
        fun onConnectionSuspended(cause: Int)
    }

    interface OnConnectionFailedListener {
        fun onConnectionFailed(result: ConnectionResult)
    }

    class Builder(private val context: Context) {
        private val connectionCallbacks = ArrayList<ConnectionCallbacks>()
        private val failedListeners = ArrayList<OnConnectionFailedListener>()

        fun addConnectionCallbacks(callbacks: ConnectionCallbacks) = apply { connectionCallbacks.add(callbacks) }

        fun addOnConnectionFailedListener(listener: OnConnectionFailedListener) = apply { failedListeners.add(listener) }

        fun addApi(api: Api) = this

        fun build() = GoogleApiClient(context, connectionCallbacks, failedListeners)
    }
}
