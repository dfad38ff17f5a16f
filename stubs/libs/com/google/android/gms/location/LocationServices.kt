/*
 * Stand-in for Google Play services' fused location provider (play-services-location), which cannot
 * be had here: LocationServices, FusedLocationProviderApi, LocationRequest and LocationListener. The
 * location handed out is the one Android's LocationManager holds (see GoogleApiClient).
 */
package com.google.android.gms.location

import android.location.Location
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient

interface LocationListener {
    fun onLocationChanged(location: Location?)
}

class LocationRequest {
    var interval = 0L
    var fastestInterval = 0L
    var priority = 0
    var smallestDisplacement = 0f

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
    }
}

class FusedLocationProviderApi internal constructor() {

    /**
     * Hands [listener] the client's last-known location once, on the main thread, unless the client
     * disconnects first. The request's settings are not used.
     */
    fun requestLocationUpdates(client: GoogleApiClient?, request: LocationRequest?, listener: LocationListener?) {
        client!!.handler.post { client.lastLocation()?.let { listener?.onLocationChanged(it) } }
    }
}

object LocationServices {
    @JvmField
    val API = Api()

    @JvmField
    val FusedLocationApi = FusedLocationProviderApi()
}
