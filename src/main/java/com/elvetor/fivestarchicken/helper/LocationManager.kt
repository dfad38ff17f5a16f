/*
 * Streams device location from the fused location provider to a listener lambda. Callers build the
 * client, call locationcreate to prepare the request, then connect the client obtained from
 * getmGoogleApiClient. onConnected starts updates, and each fix is passed to listener. After a
 * suspension the client reconnects itself.
 */
package com.elvetor.fivestarchicken.helper

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

class LocationManager : GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Updates are requested every 3000 ms, accepted as often as every 2000 ms, and delivered only
     * after a move of at least 5 metres.
     */
    private val UPDATE_INTERVAL: Long = 1000 * 3
    private val FATEST_INTERVAL: Long = 1000 * 2
    private val DISPLACEMENT = 5f
    private var mLastLocation: Location? = null

    var listener : ((Location?) -> Unit)? = null

    private var mGoogleApiClient: GoogleApiClient? = null
    private var mLocationRequest: LocationRequest? = null

    fun buildGoogleApiClient(context: Context, activity: FragmentActivity) {
        mGoogleApiClient = GoogleApiClient.Builder(context)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build()
    }

    fun locationcreate(){
        mLocationRequest = LocationRequest()
        mLocationRequest?.interval = UPDATE_INTERVAL
        mLocationRequest?.fastestInterval = FATEST_INTERVAL
        mLocationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest?.smallestDisplacement = DISPLACEMENT
    }

    /**
     * Needs locationcreate to have run first, otherwise the request is still null. The location
     * permission lint check is suppressed, so callers must already hold that permission.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(
            mGoogleApiClient,
            mLocationRequest,
            this
        )
    }

    override fun onLocationChanged(location: Location?) {
        listener?.invoke(location)
    }

    override fun onConnected(bundle: Bundle?) {
        startLocationUpdates()
    }

    /**
     * Reconnecting fires onConnected again, which requests updates again.
     */
    override fun onConnectionSuspended(suspended: Int) {
        mGoogleApiClient?.connect()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }





    fun getmGoogleApiClient(): GoogleApiClient? {
        return mGoogleApiClient
    }

}
