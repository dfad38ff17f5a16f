/*
 * Stand-in for Google Maps' GoogleMap, UiSettings, CameraUpdate and CameraUpdateFactory
 * (play-services-maps), which cannot show a map here: the map keeps its markers and camera, and
 * clickMarker lets code tap a marker.
 */
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor() {

    /** The markers on the map, in the order added. */
    val markers = ArrayList<Marker>()

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set

    var isMyLocationEnabled = false

    val uiSettings = UiSettings()

    private var markerClickListener: OnMarkerClickListener? = null

    fun addMarker(options: MarkerOptions): Marker? = Marker(options.position!!).also { markers.add(it) }

    fun clear() = markers.clear()

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.position
    }

    fun animateCamera(update: CameraUpdate) {
        cameraPosition = update.position
    }

    /**
     * Taps [marker]: returns what the click listener returns, false without one.
     */
    fun clickMarker(marker: Marker): Boolean = markerClickListener?.onMarkerClick(marker) ?: false

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }
}

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = true
}

class CameraUpdate internal constructor(internal val position: CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng?, zoom: Float) = CameraUpdate(CameraPosition(latLng!!, zoom))
}
