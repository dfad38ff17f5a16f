/*
 * Shows nearby shops as image markers on a map centred on the device's location. onStart creates a
 * LocationManager and, if coarse location is granted, starts updates and calls callGoogleMap;
 * onMapReady repeats that call once the map exists. The first fix moves the camera and asks the
 * presenter for shops, which come back through onSuccessNearMe; it prunes and then adds markers.
 * Tapping a marker opens a reused detail dialog whose distance action starts navigation.
 * listShopData is shared by de-duplication, pruning and the shop-list screen.
 */
package com.elvetor.fivestarchicken.ui.nearme.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.base_package.MapNearMePresenter
import com.elvetor.fivestarchicken.dao.nearme.DataNearMe
import com.elvetor.fivestarchicken.dao.nearme.ResponseNearMe
import com.elvetor.fivestarchicken.extension.getImageDrawble
import com.elvetor.fivestarchicken.helper.LocationManager
import com.elvetor.fivestarchicken.ui.login.contract.IMapNearMeView
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import com.elvetor.fivestarchicken.widget.FiveStarShopNearMeDetailDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class MapNearMeFragment : BaseFragment<MapNearMePresenter>(), IMapNearMeView, OnMapReadyCallback {
    private var mPreviousCameraPosition: CameraPosition? = null
    lateinit var dialog: FiveStarShopNearMeDetailDialog
    private var mCameraPosition: CameraPosition? = null
    private var isFromOnMapReady = false
    /**
     * Only a permission result carrying this code triggers location setup in
     * onRequestPermissionsResult.
     */
    private val REQUEST_PERMISSION = 1
    /**
     * Stays null until the first fix. Both the listener and fab_current branch on that null.
     */
    var locationCurrent: LatLng? = null
    /**
     * Holds every shop that was queued for a marker, unique by id. It is handed whole to
     * ShopListActivity and emptied once it passes 100 entries.
     */
    var listShopData: ArrayList<DataNearMe> = arrayListOf()
    private var locationManager: LocationManager? = null
    internal var mMap: GoogleMap? = null

    override fun onCreatePresenter(): MapNearMePresenter? {
        return MapNearMePresenter.create(this)
    }

    override fun setUpInstance() {
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        // Built once and reused for every marker tap. Because it is lateinit, a tap before
        // setUpInstance would throw.
        dialog = FiveStarShopNearMeDetailDialog(activity!!)

    }

    override fun getLayout(): Int {
        return R.layout.fragment_map
    }

    companion object {
        fun newInstance() = MapNearMeFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    override fun setUpView() {
        requireView().findViewById<FrameLayout>(R.id.fab).setOnClickListener {
            // Passes every shop gathered so far, not only the latest response.
            openActicity(ShopListActivity.newIntent(context!!, listShopData), false)
        }
        requireView().findViewById<FrameLayout>(R.id.fab_current).setOnClickListener {
           if (locationCurrent != null) {
               presenter?.onCallNearMe(locationCurrent?.latitude.toString(), locationCurrent?.longitude.toString())
               // Re-centres on the latest fix at zoom 17 and reloads shops around it.
               mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(locationCurrent, 17f))
           } else {
               // With no fix yet, this offers the system location settings. Cancel does nothing.
               val builder = AlertDialog.Builder(context!!)
               builder.setMessage(R.string.txt_map_alert_messege)
                       .setPositiveButton(R.string.txt_default_ok) { _, _ ->
                           startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                       }
                       .setNegativeButton(R.string.txt_default_cancel , null)
               builder.show()
           }
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        // The map can arrive after onStart, so permission is checked again here. That way the
        // my-location layer is enabled whichever of the two comes last.
        if (checkPermissions()) {
            callGoogleMap()
            isFromOnMapReady = true
        }
        // Returning true from showShopNearMeDetail consumes the tap, so the map's default info
        // window and camera move do not happen.
        mMap?.setOnMarkerClickListener { marker ->
            showShopNearMeDetail(marker)
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty grantResults, as from a cancelled request, is ignored. Only the first
        // permission's result is checked.
        if (requestCode == REQUEST_PERMISSION && grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationManager?.locationcreate()
            callGoogleMap()
        }
    }

    fun checkPermissions(): Boolean {
        return ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    override fun onResume() {
        super.onResume()
        // The reconnect is skipped when no client was built, as in an onStart without permission.
        if (locationManager != null && locationManager?.getmGoogleApiClient() != null) {
            locationManager?.getmGoogleApiClient()?.connect()
        }
    }

    override fun onPause() {
        super.onPause()
        if (locationManager != null && locationManager?.getmGoogleApiClient() != null) {
            locationManager?.getmGoogleApiClient()?.disconnect()
        }
    }


    @SuppressLint("MissingPermission")
    private fun callGoogleMap() {
        // fab_current appears only once the location path has run.
        requireView().findViewById<FrameLayout>(R.id.fab_current).visibility = View.VISIBLE

        mMap?.run {
            isMyLocationEnabled = true
            // The built-in button is hidden because fab_current takes its role.
            uiSettings.isMyLocationButtonEnabled = false


        }

        // Only the first fix moves the camera and loads shops. Later fixes only update
        // locationCurrent, which fab_current asks from. A null location falls back to 0.0, 0.0.
        locationManager?.listener = { location: Location? ->
            val isFirstFix = locationCurrent == null
            locationCurrent = LatLng(location?.latitude ?: 0.0, location?.longitude
                    ?: 0.0)
            if (isFirstFix) {
                // ---- Only the first location fix moves the camera and loads nearby shops -----
                mMap?.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(locationCurrent, 17f))

                presenter?.onCallNearMe(location?.latitude.toString(), location?.longitude.toString())

            }

        }
    }


    override fun showShopNearMeDetail(marker: Marker?): Boolean {
        dialog.show()
        // The marker's tag must be a DataNearMe, which addMarker sets on every marker it creates.
        dialog.setInformationShopDetail(marker?.tag as DataNearMe)
        // Reassigned on every tap, so the shared dialog always navigates to the shop tapped last.
        dialog.onClickDistance = {
            gotoGoogleMap(marker?.tag as DataNearMe)
        }
        return true
    }


    override fun addMarker(listStore: ArrayList<DataNearMe>) {
        for (data in listStore) {
            // Missing coordinates fall back to 0.0, placing the marker at 0,0.
            val latLng = LatLng(data.shopLatitude?.toDouble() ?: 0.0, data.shopLongtitude?.toDouble()
                    ?: 0.0)
            // A null id is checked as "". For example, after one id-less shop is stored, any later
            // shop with a null id matches it and is skipped.
            if (!isShopAready(data.id ?: "")) {
                // The shop is listed before its image loads. A failed load leaves it in the list
                // with no marker.
                listShopData.add(data)
                // Only shops with at least one outlet type get a marker. The icon comes from the
                // first entry's images.
                data.outletType?.takeIf { it.isNotEmpty() }?.let {
                    Glide.with(context!!)
                            .asBitmap()
                            .load(it[0].images)
                            .into(object : SimpleTarget<Bitmap>(100, 100) {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    // The tag carries the shop data that showShopNearMeDetail
                                    // reads back.
                                    mMap?.addMarker(MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(resource)))?.tag = data
                                }
                            })
                }

            }

        }
    }

    override fun onSuccessNearMe(response: ResponseNearMe) {
        requireView().findViewById<FrameLayout>(R.id.fab)?.visibility = View.VISIBLE
        // Runs after fab is shown, so when pruning fires fab ends hidden. For example, with 101
        // stored shops the list and map are wiped and only this response's shops are added. With
        // exactly 100 nothing is cleared.
        clearListWhenHaveManyMaker()
        addMarker(response.data ?: arrayListOf())
    }

    override fun onErrorNearMe(message: String) {
        FiveStarErrorDialog(context!!, message).show()
    }

    /**
     * Scales to the same 100x100 as the Glide icons, without filtering. The cast fails if the
     * drawable is not a BitmapDrawable.
     */
    fun getImageIconByOutletType(data: DataNearMe): Bitmap {
        val draw = data.getImageDrawble() as BitmapDrawable
        return Bitmap.createScaledBitmap(draw.bitmap, 100, 100, false)
    }

    override fun onStart() {
        super.onStart()
        // A fresh LocationManager is made on every start, so callGoogleMap attaches its listener
        // to the new instance.
        locationManager = LocationManager()
        if (checkPermissions()) {
            locationManager?.buildGoogleApiClient(context!!, activity!!)
            locationManager?.locationcreate()
            callGoogleMap()
        }
    }

    override fun onStop() {
        super.onStop()
        // Any exception while stopping the client is swallowed so onStop still completes.
        try {
            if (locationManager?.getmGoogleApiClient() != null) {
                locationManager?.getmGoogleApiClient()?.stopAutoManage(activity!!)
            }
            if (locationManager != null && locationManager?.getmGoogleApiClient() != null) {
                locationManager?.getmGoogleApiClient()?.disconnect()
            }
        } catch (e: Exception) {
        }

    }


    /**
     * Linear scan per shop, so a batch of m shops costs about m times the stored count. Pruning
     * keeps that count near 100.
     */
    fun isShopAready(id: String): Boolean {
        listShopData.forEach {
            if (it.id == id) {
                return true
            }
        }
        return false
    }

    fun clearListWhenHaveManyMaker() {
        // Strictly greater than 100: 101 entries trigger a clear, 100 do not.
        if (listShopData.size > 100) {
            listShopData.clear()
            mMap?.clear()
            requireView().findViewById<FrameLayout>(R.id.fab)?.visibility = View.GONE
        }
    }

    fun gotoGoogleMap(dataNearMe: DataNearMe): Boolean {
        // The navigation URI starts directions to the shop's coordinates, with the fields
        // concatenated as stored.
        val gmmIntentUri = Uri.parse("google.navigation:q=" + dataNearMe.shopLatitude + "," + dataNearMe.shopLongtitude)
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        // The intent is limited to one package. If nothing resolves it, nothing opens, yet true is
        // still returned.
        if (mapIntent.resolveActivity(activity!!.packageManager) != null) {
            openActicity(mapIntent, false)
        }
        return true
    }

}
