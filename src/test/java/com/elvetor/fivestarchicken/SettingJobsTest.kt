/*
 * Drives the settings screens under Robolectric against a stub server. Tests log the seeded member
 * in, open Settings from the main screen's menu, and act on its rows and on the fragments those
 * rows swap into the fm_setting container. Results are checked on screen, in the profile stored
 * through PrefProvider, and at the server through a fresh log-in over HttpProvider. Errors are
 * observed as FiveStarErrorDialog instances, and one test swaps and stops the server to provoke
 * them. Settings must be opened from a MainActivity, which settings() asserts.
 */
package com.elvetor.fivestarchicken

import android.app.Activity
import android.content.DialogInterface
import android.os.PowerManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.dao.login.RequestLogin
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.ui.changepass.view.ChangePasswordFragment
import com.elvetor.fivestarchicken.ui.main.view.MainActivity
import com.elvetor.fivestarchicken.ui.profile.view.EditAddressProfileFragment
import com.elvetor.fivestarchicken.ui.profile.view.ProfileFragment
import com.elvetor.fivestarchicken.ui.setting.view.AboutUsActivity
import com.elvetor.fivestarchicken.ui.setting.view.SettingActivity
import com.elvetor.fivestarchicken.ui.setting.view.SettingFragment
import com.elvetor.fivestarchicken.ui.setting.view.WebViewActivity
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Settings jobs: the settings rows, profile, address, password, about, terms, privacy, notifications. */
@RunWith(RobolectricTestRunner::class)
class SettingJobsTest : AppHarness() {
    /**
     * Seeded member's e-mail, used for every log-in, including the server check in atServer.
     */
    private val member = "member@example.com"

    /** Logs in on the log-in screen [login] (the app's start when none is given); returns the screen it opens. */
    private fun logIn(password: String = "pass1234", login: Activity = startApp()): Activity {
        login.input(R.id.input_login_email).setText(member)
        login.input(R.id.input_login_password).setText(password)
        // The dialog shown before the click is remembered, so the wait can tell a new error dialog
        // from one left by an earlier attempt.
        val shown = ShadowDialog.getLatestDialog()
        login.findViewById<View>(R.id.btn_login).performClick()
        waitFor("log-in answer") { login.isFinishing || ShadowDialog.getLatestDialog().let { it !== shown && it is FiveStarErrorDialog } }
        // On success the log-in screen finishes and the screen it started is returned. On refusal
        // the log-in screen itself is returned, and callers detect this by identity.
        return if (login.isFinishing) next(login) else login
    }

    /**
     * Form fields are compound views whose editable text lives in an inner input_value EditText.
     */
    private fun Activity.input(id: Int) = findViewById<View>(id).findViewById<EditText>(R.id.input_value)

    /** Opens Settings from the main screen's menu. */
    private fun settings(main: Activity = logIn()): SettingActivity {
        // A refused log-in returns the log-in screen, so the test stops here rather than at the
        // menu call.
        assertTrue(main is MainActivity)
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_setting))
        return next(main) as SettingActivity
    }

    /**
     * The fragment currently in the settings container; rows replace it and home goes back to the
     * list.
     */
    private fun SettingActivity.page() = supportFragmentManager.findFragmentById(R.id.fm_setting)

    private fun SettingActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun SettingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Profile records as saved in preferences, or null when nothing is stored.
     */
    private fun stored() = PrefProvider.get().getObject(PREFs.myprofile, ProfileUser::class.java)?.data?.records

    /** The member as the server has it now. */
    private fun atServer() =
        HttpProvider.get().profileService().login(RequestLogin(member, "pass1234")).execute().body()?.data?.records

    /**
     * Counts every error dialog shown so far in the test, so the number only grows.
     */
    private fun errorDialogs() = ShadowDialog.getShownDialogs().count { it is FiveStarErrorDialog }

    private fun errorDialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_error_dialog_content).text.toString()

    @Test
    fun settingsRowsOpenWhatTheyName() {
        val settings = settings()
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        // The version row must read the versionName followed by the long version code in brackets.
        assertEquals(app.getString(R.string.txt_setting_version, "${info.versionName} (${info.longVersionCode})"), settings.text(R.id.setting_versionName))

        settings.tap(R.id.setting_about)
        val about = next(settings) as AboutUsActivity
        assertEquals(app.getString(R.string.txt_about_version, info.versionName, info.longVersionCode.toString()),
            about.findViewById<TextView>(R.id.tv_version).text.toString())
        // Terms and privacy each open a web screen on a bundled asset, which must exist and be
        // non-empty. The row's own label must also appear on that screen.
        for ((row, page) in listOf(R.id.setting_term to "5daoterm.html", R.id.setting_privacy to "5daoprivacy.html")) {
            settings.tap(row)
            val web = next(settings) as WebViewActivity
            assertEquals("file:///android_asset/$page", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
            assertTrue(app.assets.open(page).use { it.readBytes().isNotEmpty() })
            assertTrue(settings.text(row) in texts(web))
        }

        settings.tap(R.id.setting_profile)
        assertTrue(settings.page() is ProfileFragment)
        // Home in the toolbar must return from the profile page to the settings list.
        settings.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        idle()
        assertTrue(settings.page() is SettingFragment)

        // A fresh settings screen is built directly, without log-in. It checks that the profile
        // page survives recreation and that home still leads back afterwards.
        val turned = Robolectric.buildActivity(SettingActivity::class.java).setup()
        turned.get().tap(R.id.setting_profile)
        turned.recreate() // as on turning the phone
        assertTrue(turned.get().page() is ProfileFragment)
        turned.get().onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        idle()
        assertTrue(turned.get().page() is SettingFragment)
    }

    @Test
    fun profileSavesNameMobileAndBirthdayAtTheServer() {
        val settings = settings()
        settings.tap(R.id.setting_profile)
        assertEquals("Somchai", settings.findViewById<EditText>(R.id.profile_name).text.toString())
        assertEquals("0812345678", settings.findViewById<EditText>(R.id.profile_mobile).text.toString())

        // A mobile number without its leading 0 must be refused with a toast, and the server must
        // keep the old number.
        settings.findViewById<EditText>(R.id.profile_mobile).setText("812345678")
        settings.onOptionsItemSelected(RoboMenuItem(R.id.menu_save_setting))
        idle(100)
        assertEquals(app.getString(R.string.txt_profile_mobile_error), ShadowToast.getTextOfLatestToast())
        assertEquals("0812345678", atServer()?.mobile)

        settings.findViewById<EditText>(R.id.profile_name).setText("Somsak")
        settings.findViewById<EditText>(R.id.profile_lastname).setText("Rakdee")
        settings.findViewById<EditText>(R.id.profile_mobile).setText("0899999999")
        settings.tap(R.id.profile_birthday)
        // The date picker is found by its fragment tag. Its month is zero-based, so (1992, 2, 14)
        // is 14 March, expected at the server as 1992-03-14 and on screen as 14 Mar 1992.
        val picker = settings.supportFragmentManager.findFragmentByTag("DatePickerDialog") as DatePickerDialog
        picker.onDayOfMonthSelected(1992, 2, 14)
        picker.notifyOnDateListener()
        settings.onOptionsItemSelected(RoboMenuItem(R.id.menu_save_setting))
        // Pending transactions are run so the loading dialog added on save can be seen at once.
        val loading = settings.page()!!.childFragmentManager.apply { executePendingTransactions() }
        assertTrue(loading.findFragmentByTag("loading_dialog") != null)
        // The screen is turned off while the request is in flight. The loading dialog must still
        // be gone once the saved profile reaches preferences.
        shadowOf(app.getSystemService(PowerManager::class.java)).turnScreenOn(false) // before the answer
        waitFor("saved profile") { stored()?.firstName == "Somsak" }
        idle()
        assertEquals(null, loading.findFragmentByTag("loading_dialog"))
        val server = atServer()!!
        assertEquals(listOf("Somsak", "Rakdee", "0899999999", "1992-03-14"), listOf(server.firstName, server.lastName, server.mobile, server.birthdate))

        // Starting the app again, with the member still logged in, must show the saved values on
        // the profile page.
        val again = settings(startApp())
        again.tap(R.id.setting_profile)
        assertEquals(listOf("Somsak", "Rakdee", "0899999999"), listOf(R.id.profile_name, R.id.profile_lastname, R.id.profile_mobile).map { again.text(it) })
        assertEquals("14 Mar 1992", again.text(R.id.profile_birthday))
    }

    @Test
    fun editAddressUsesPickersAndPostcodeLookUpAndSaves() {
        val settings = settings()
        settings.tap(R.id.setting_profile)
        settings.tap(R.id.profile_address)
        val form = settings.page() as EditAddressProfileFragment
        waitFor("provinces") { !form.isLoadingDialogShowing() }
        // Picks an entry from the list dialog shown last, first waiting until the name is listed,
        // since the options load from the server.
        fun pick(name: String) {
            val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.spinner_list)
            waitFor("$name listed") { (0 until list.adapter.count).any { list.adapter.getItem(it) == name } }
            list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it) == name }, 0)
            idle()
        }

        // With a server that answers 500, typing a postcode must show exactly one error dialog
        // carrying the server's message. The extra 500 ms wait checks that no second dialog
        // follows.
        val refusing = replaceServer { 500 to """{"error":{"message":"Look-up refused"}}""" }
        settings.input(R.id.register_form_postcode).setText("10330")
        waitFor("refusal") { errorDialogs() == 1 }
        idle(500)
        assertEquals(listOf(1, "Look-up refused"), listOf(errorDialogs(), errorDialogText()))
        refusing.stop(0)
        // With the server stopped, the look-up gets no response and the generic unknown-error text
        // is shown. The stub server is then restarted on the same port.
        settings.input(R.id.register_form_postcode).setText("10200") // no server at all
        waitFor("unknown error") { errorDialogs() == 2 }
        assertEquals(app.getString(R.string.text_exception_unknow), errorDialogText())
        server = StubServer.start(port)

        // A known postcode must fill in its province but leave the district empty for the member
        // to pick.
        settings.input(R.id.register_form_postcode).setText("11000")
        waitFor("province of the postcode") { settings.text(R.id.register_province) == "นนทบุรี" }
        assertEquals("", settings.text(R.id.register_distance))

        // Picking province, district and sub-district in turn must fill in the postcode 10200.
        settings.tap(R.id.register_province)
        pick("กรุงเทพมหานคร")
        settings.tap(R.id.register_distance)
        pick("พระนคร")
        settings.tap(R.id.register_subdistance)
        pick("วังบูรพาภิรมย์")
        assertEquals("10200", settings.input(R.id.register_form_postcode).text.toString())
        settings.input(R.id.register_form_no_address).setText("55/5")
        settings.tap(R.id.btn_register_success)
        waitFor("back on the profile") { settings.page() is ProfileFragment }

        // The profile line must show the house number first, and the postcode and the picked names
        // last.
        assertTrue(settings.text(R.id.profile_address).startsWith("55/5 "))
        assertTrue(settings.text(R.id.profile_address).endsWith(" 10200 กรุงเทพมหานคร พระนคร วังบูรพาภิรมย์"))
        val server = atServer()!!
        // At the server the address is held as these values, not as the names shown on the
        // profile.
        assertEquals(listOf("55/5", "10", "1001", "100102", "10200"),
            listOf(server.address, server.province, server.district, server.subDistrict, server.postCode))
    }

    @Test
    fun changePasswordChecksAndTheNextLogInTakesOnlyTheNewOne() {
        val settings = settings()
        settings.tap(R.id.setting_profile)
        settings.tap(R.id.profile_password)
        val form = settings.page() as ChangePasswordFragment
        // Fills the old, new and confirmation fields, then presses OK.
        fun change(old: String, new: String, confirm: String) {
            settings.input(R.id.change_password_oldpass).setText(old)
            settings.input(R.id.change_password_newpass).setText(new)
            settings.input(R.id.change_password_confirmpass).setText(confirm)
            settings.tap(R.id.btn_change_ok)
        }
        fun error(id: Int) = settings.findViewById<View>(id).findViewById<TextView>(R.id.input_error)

        // The new password abc must be refused with the second password error, and a mismatched
        // confirmation with the confirm error. After both, no loading dialog is showing.
        change("pass1234", "abc", "abc")
        assertEquals(app.getString(R.string.txt_login_password_error2), error(R.id.change_password_newpass).text.toString())
        assertTrue(error(R.id.change_password_newpass).isShown)
        change("pass1234", "newpass1", "newpass2")
        assertEquals(app.getString(R.string.txt_change_pass_confirm_error), error(R.id.change_password_confirmpass).text.toString())
        assertTrue(error(R.id.change_password_confirmpass).isShown)
        assertFalse(form.isLoadingDialogShowing())
        // A wrong old password passes the form checks but is refused by the server, whose message
        // must be shown.
        change("wrong99", "newpass1", "newpass1")
        waitFor("server refusal") { ShadowDialog.getLatestDialog() is FiveStarErrorDialog }
        assertEquals("The old password is incorrect", errorDialogText())

        // The right old password saves and returns to the profile page.
        change("pass1234", "newpass1", "newpass1")
        waitFor("back on the profile") { settings.page() is ProfileFragment }
        settings.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        idle()
        // After logging out through the confirmation dialog, the old password must be refused on
        // the log-in screen and the new one must open the main screen.
        settings.tap(R.id.setting_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val login = next(settings)
        assertTrue(logIn("pass1234", login) === login)
        assertEquals("Incorrect e-mail or password", errorDialogText())
        assertTrue(logIn("newpass1", login) is MainActivity)
    }

    @Test
    fun notificationSwitchIsStoredAndKept() {
        // The switch starts on, and turning it off stores false at once. A new settings screen
        // must show the stored value, and turning it back on must store true.
        val settings = settings()
        val switch = settings.findViewById<SwitchCompat>(R.id.setting_toggleNotification)
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(PrefProvider.get().getBoolean(PREFs.allowNotification))

        val kept = settings(startApp()).findViewById<SwitchCompat>(R.id.setting_toggleNotification)
        assertFalse(kept.isChecked)
        kept.performClick()
        assertTrue(PrefProvider.get().getBoolean(PREFs.allowNotification))
    }
}
