/*
 * Drives the near-me tab under Robolectric. Each test logs the seeded member in through the real
 * log-in screen and fakes the device location. It then inspects the Google map, the outlet dialog,
 * the outlet list screen and the intents the app starts. The map is reached through the near-me
 * fragment's child SupportMapFragment, and each outlet is identified by the DataNearMe kept in its
 * marker's tag. Tests set the location before logging in, or set it and then pause and resume the
 * screen, before expecting outlets for it.
 */
package com.elvetor.fivestarchicken

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elvetor.fivestarchicken.dao.nearme.DataNearMe
import com.elvetor.fivestarchicken.ui.main.view.MainActivity
import com.elvetor.fivestarchicken.ui.nearme.adapter.ShopListAdapter
import com.elvetor.fivestarchicken.ui.nearme.view.MapNearMeFragment
import com.elvetor.fivestarchicken.ui.nearme.view.ShopListActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** Near-me jobs (tab 0): map with outlet markers, outlet dialog, outlet list, current-location button. */
@RunWith(RobolectricTestRunner::class)
class NearMeJobsTest : AppHarness() {
    /**
     * Device position fed to the location manager in most tests; the map is expected to centre on
     * exactly this point at zoom 17.
     */
    private val bangkok = LatLng(13.7563, 100.5018)
    /** The seeded outlets within the server's near-me radius of [bangkok], nearest first. */
    private val nearBangkok = listOf("Khao San", "Tha Chang", "Siam Square", "Silom")

    /** Logs the seeded member in on the app's log-in screen; returns the main screen it opens. */
    private fun logIn(): ActivityController<MainActivity> {
        val login = startApp()
        // Each log-in field is a compound view, so the text goes into its inner input_value
        // EditText.
        fun type(id: Int, text: String) = login.findViewById<View>(id).findViewById<EditText>(R.id.input_value).setText(text)
        type(R.id.input_login_email, "member@example.com")
        type(R.id.input_login_password, "pass1234")
        login.findViewById<View>(R.id.btn_login).performClick()
        // Log-in has succeeded once the log-in screen finishes. Robolectric records the intent it
        // started rather than launching it, so the MainActivity is rebuilt from that intent and
        // set up here.
        waitFor("log-in") { login.isFinishing }
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Installs a GPS last-known fix at the given point in the shadow LocationManager, stamped with
     * the current time. Tests call it again to move the device.
     */
    private fun setLocation(at: LatLng) = shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
        LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = at.latitude; longitude = at.longitude; time = System.currentTimeMillis() })

    /**
     * The first call throws if the main screen has not attached a near-me fragment.
     */
    private fun nearMe(main: MainActivity) = main.supportFragmentManager.fragments.first { it is MapNearMeFragment } as MapNearMeFragment

    /**
     * The map is only handed out through getMapAsync, so the callback stores it and idle() lets
     * the looper deliver it. The !! fails the test if the callback still has not run.
     */
    private fun mapOf(main: MainActivity): GoogleMap {
        var map: GoogleMap? = null
        (nearMe(main).childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        idle()
        return map!!
    }

    /**
     * Names of the outlets currently marked, read from the DataNearMe each marker carries as its
     * tag; a marker with any other tag makes the cast throw.
     */
    private fun GoogleMap.outlets() = markers.map { (it.tag as DataNearMe).outletName }

    /**
     * Robolectric queues started intents per context, and nextStartedActivity pops the oldest one.
     * This checks the activity first, then the application, and each intent can be read only once.
     */
    private fun started(from: Activity): Intent? = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity

    /** Makes the device's Maps app answer navigation intents. */
    private fun installMaps() {
        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(maps)
        // The filter matches what assertNavigatesTo expects: ACTION_VIEW, the default category and
        // the google.navigation scheme. Until it is registered, intent resolution finds no
        // handler.
        shadowOf(app.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("google.navigation")
        })
    }

    /**
     * Coordinates are given as text because the whole URI is compared, so the app must write them
     * with exactly these decimals, e.g. q=13.7590,100.4970. The intent must also be pinned to the
     * Maps package.
     */
    private fun assertNavigatesTo(intent: Intent?, lat: String, lng: String) {
        assertEquals(Intent.ACTION_VIEW, intent?.action)
        assertEquals(Uri.parse("google.navigation:q=$lat,$lng"), intent?.data)
        assertEquals("com.google.android.apps.maps", intent?.`package`)
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun mapCentresOnLocationAndMarksOutletsNearIt() {
        // The location is set before log-in so it is already present when the map screen starts.
        setLocation(bangkok)
        val map = mapOf(logIn().get())
        // Markers arrive asynchronously, so the test waits until their count matches the four
        // expected outlets.
        waitFor("outlet markers") { map.markers.size == nearBangkok.size }
        // The camera must sit exactly on the device location at zoom 17, with the constructor's
        // default tilt and bearing.
        assertEquals(CameraPosition(bangkok, 17f), map.cameraPosition)
        assertEquals(nearBangkok.toSet(), map.outlets().toSet())
        // Each marker must sit at its own outlet's coordinates, parsed from the outlet's latitude
        // and longitude strings.
        map.markers.forEach {
            val outlet = it.tag as DataNearMe
            assertEquals(LatLng(outlet.shopLatitude!!.toDouble(), outlet.shopLongtitude!!.toDouble()), it.position)
        }
    }

    @Test
    fun markerOpensOutletDialogWhoseDistanceNavigates() {
        setLocation(bangkok)
        val main = logIn().get()
        val map = mapOf(main)
        waitFor("outlet markers") { map.markers.size == nearBangkok.size }
        // Clicks the named outlet's marker, requires the click to be reported as handled, and
        // returns the dialog shown last.
        fun tap(name: String): Dialog {
            assertTrue(map.clickMarker(map.markers.first { (it.tag as DataNearMe).outletName == name }))
            idle()
            return ShadowDialog.getLatestDialog()
        }
        val siam = tap("Siam Square")
        assertEquals("021110003", siam.text(R.id.tv_mobile_store))
        assertEquals("Restaurant,Delivery", siam.text(R.id.tv_outlet_type))
        // Siam Square is open and shown as 3.7 km away; Silom is tapped only to see the closed
        // status text.
        assertEquals(app.getString(R.string.txt_shop_nearme_distance, "3.7 km"), siam.text(R.id.tv_distance))
        assertEquals(app.getString(R.string.txt_shop_nearme_status_open), siam.text(R.id.tv_outlet_status))
        assertEquals(app.getString(R.string.txt_shop_nearme_status_close), tap("Silom").text(R.id.tv_outlet_status))

        val khaoSan = tap("Khao San")
        assertEquals("Khao San", khaoSan.text(R.id.tv_name_store))
        // Khao San is under a kilometre, so its distance is shown in whole metres.
        assertEquals(app.getString(R.string.txt_shop_nearme_distance, "599 m"), khaoSan.text(R.id.tv_distance))
        // With no app handling google.navigation, tapping the distance starts nothing. Once Maps
        // is installed, the same tap must start navigation to the outlet's coordinates.
        khaoSan.findViewById<View>(R.id.tv_distance).performClick()
        assertNull("no Maps app, no navigation", started(main))
        installMaps()
        khaoSan.findViewById<View>(R.id.tv_distance).performClick()
        assertNavigatesTo(started(main), "13.7590", "100.4970")
    }

    @Test
    fun listButtonOpensOutletsNearestFirstAndNavigates() {
        setLocation(bangkok)
        // Maps is installed first because a row tap on the list screen is expected to navigate at
        // once.
        installMaps()
        val main = logIn().get()
        // The list button is pressed only after the fragment holds all four outlets, so the list
        // screen opens with the full set.
        waitFor("outlets") { nearMe(main).listShopData.size == nearBangkok.size }
        main.findViewById<View>(R.id.fab).performClick()
        val list = next(main) as ShopListActivity
        idle()
        val rows = list.findViewById<RecyclerView>(R.id.shopRecycleview)
        // The adapter data must be in nearest-first order, and the first two laid-out rows must
        // show the same first two names.
        assertEquals(nearBangkok, (rows.adapter as ShopListAdapter).listShopData.map { it.outletName })
        assertEquals(nearBangkok.take(2), (0..1).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_name_store).text.toString() })
        // Row 1 is Tha Chang, so its coordinates are the navigation target; the intent is read
        // from the list screen.
        rows.getChildAt(1).performClick()
        assertNavigatesTo(started(list), "13.7525", "100.4925")
    }

    @Test
    fun currentLocationButtonAsksFromTheNewLocation() {
        // No location has been set here, so the current-location button raises an alert. Its
        // positive button must open the system location settings.
        val screen = logIn()
        val main = screen.get()
        val map = mapOf(main)
        main.findViewById<View>(R.id.fab_current).performClick()
        idle()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.txt_map_alert_messege), alert.text(android.R.id.message))
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(main)?.action)

        // A location then appears and the screen is paused and resumed, after which the Bangkok
        // outlets must load.
        setLocation(bangkok)
        screen.pause().resume()
        waitFor("outlet markers") { map.markers.size == nearBangkok.size }
        // After moving near Nonthaburi Pier, resuming and pressing the button, the outlet there
        // must be marked and the camera recentred on the new point at zoom 17.
        val pier = LatLng(13.8430, 100.4910)
        setLocation(pier)
        screen.pause().resume()
        idle()
        main.findViewById<View>(R.id.fab_current).performClick()
        waitFor("the outlet near the new location") { "Nonthaburi Pier" in map.outlets() }
        assertEquals(CameraPosition(pier, 17f), map.cameraPosition)
    }

    @Test
    fun outletIsOpenOnlyForStatusOneAndItsDistanceTurnsToKilometresAboveOneKilometre() {
        // Rows are built straight through the adapter with no RecyclerView, so each case checks
        // one status and one distance on its own.
        val adapter = ShopListAdapter()
        fun row(status: String?, metres: Double): List<String> {
            val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
            adapter.setUpView(holder, DataNearMe(shopStatus = status, distance = metres))
            return listOf(R.id.tv_outlet_status, R.id.tv_distance).map { holder.itemView.findViewById<TextView>(it).text.toString() }
        }
        val open = app.getString(R.string.txt_shop_nearme_status_open)
        val closed = app.getString(R.string.txt_shop_nearme_status_close)
        fun away(text: String) = app.getString(R.string.txt_shop_nearme_distance, text)
        // Metres are rounded: 0.4 m shows 0 m and 599.5 m shows 600 m. Only status "1" reads open,
        // while "0", null and the empty string read closed.
        assertEquals(listOf(open, away("0 m")), row("1", 0.4))
        assertEquals(listOf(closed, away("600 m")), row("0", 599.5))
        // Exactly 1000 m stays in metres. Just above that, 1000.4 m shows 1.0 km and 1089.7 m
        // rounds to 1.1 km.
        assertEquals(listOf(closed, away("1000 m")), row(null, 1000.0))
        assertEquals(listOf(closed, away("1.0 km")), row("", 1000.4))
        assertEquals(listOf(open, away("1.1 km")), row("1", 1089.7))
        assertEquals(listOf(open, away("12.3 km")), row("1", 12345.0))
        // Under a German default locale the distance must still read 12.3 km with a dot. The
        // previous default is restored even if the assertion fails, so later tests keep their
        // locale.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY) // a comma before the decimals
        try {
            assertEquals(listOf(open, away("12.3 km")), row("1", 12345.0))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
