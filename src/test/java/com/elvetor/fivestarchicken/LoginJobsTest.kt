/*
 * Drives the log-in screens end to end under Robolectric, against the stub server that AppHarness
 * starts for each test. The helpers type into FivestarInput fields through their inner input_value
 * EditText, and tap only clickable views before running the looper. They read results back from
 * the error line, the error dialog, the next started activity or the profile stored in
 * PrefProvider. assertNoCall is the proof that client-side checks stopped a request: no
 * loading_dialog in the screen fragment's child manager and no activity started.
 */
package com.elvetor.fivestarchicken

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.dao.register.Data
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.dao.register.Records
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.ui.forgot.view.ForgotResetPassFragment
import com.elvetor.fivestarchicken.ui.login.view.LoginActivity
import com.elvetor.fivestarchicken.ui.main.view.MainActivity
import com.elvetor.fivestarchicken.ui.profile.view.ProfileFragment
import com.elvetor.fivestarchicken.ui.register.view.RegisterActivity
import com.elvetor.fivestarchicken.ui.setting.view.SettingActivity
import com.elvetor.fivestarchicken.ui.splashscreen.view.SplashActivity
import com.elvetor.fivestarchicken.ui.termandcondition.view.TermActivity
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import com.elvetor.fivestarchicken.widget.FivestarInput
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Log-in jobs: start, e-mail log-in, register, forgot password, log-out, Facebook log-in. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest : AppHarness() {

    private fun Activity.v(id: Int): View = findViewById(id)
    /**
     * FivestarInput is a compound view, so the text goes into its inner input_value EditText, the
     * field a member types into.
     */
    private fun Activity.type(id: Int, text: String) =
        findViewById<FivestarInput>(id).findViewById<EditText>(R.id.input_value).setText(text)

    /** The error line a FivestarInput shows, or null when hidden. */
    private fun Activity.error(id: Int): String? =
        findViewById<FivestarInput>(id).findViewById<TextView>(R.id.input_error).takeIf { it.isShown }?.text?.toString()

    /** A finger tap: only a clickable view takes it. */
    private fun tap(view: View) {
        // A view that is not clickable fails the test instead of silently ignoring the click. The
        // register test relies on this when it expects the button to be unclickable while the
        // terms box is unticked.
        assertTrue("${view.javaClass.simpleName} is not clickable", view.isClickable)
        view.performClick()
        // Running the looper makes the effects of the click, such as error lines and dialogs,
        // visible to the next assertion. Server answers still need waitFor.
        idle()
    }

    private fun fragment(activity: Activity, container: Int): Fragment =
        (activity as FragmentActivity).supportFragmentManager.findFragmentById(container)!!

    /** No request went out: the screen shows no loading or error dialog and opened nothing. */
    private fun assertNoCall(activity: Activity, container: Int) {
        // The loading_dialog tag is looked up in the child fragment manager of the fragment held
        // in container.
        assertNull(fragment(activity, container).childFragmentManager.findFragmentByTag("loading_dialog"))
        // peekNextStartedActivity leaves any queued intent in place, unlike next.
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    /** Waits for the error dialog and returns its message, closing it. */
    private fun errorDialog(): String {
        // The dialog follows a server answer arriving on another thread, so it is polled for
        // rather than expected at once.
        waitFor("error dialog") { ShadowDialog.getLatestDialog() is FiveStarErrorDialog }
        val dialog = ShadowDialog.getLatestDialog() as FiveStarErrorDialog
        dialog.dismiss()
        // Resetting clears the latest dialog, so the next errorDialog call waits for a new one
        // instead of returning this one.
        ShadowDialog.reset()
        return dialog.message
    }

    private fun waitForStart(from: Activity): Activity {
        // Peeking keeps the intent queued so that next can consume it and build the activity.
        waitFor("a screen after ${from.javaClass.simpleName}") { shadowOf(from).peekNextStartedActivity() != null }
        return next(from)
    }

    /**
     * Null when no profile is stored, for example before log-in or after a refused one.
     */
    private fun storedProfile() = PrefProvider.get().getObject(PREFs.myprofile, ProfileUser::class.java)?.data?.records

    private fun logIn(login: Activity, email: String, password: String) {
        login.type(R.id.input_login_email, email)
        login.type(R.id.input_login_password, password)
        tap(login.v(R.id.btn_login))
    }

    /** Picks [name] in the open SpinnerDialog once its list has it. */
    private fun pick(name: String) {
        // The SpinnerDialog's list is filled from a server answer, so this waits until an adapter
        // item equals name.
        waitFor("$name in the list") {
            (ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.spinner_list)?.adapter?.let { a ->
                (0 until a.count).any { a.getItem(it) == name } }) == true
        }
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.spinner_list)
        // The position is the first item equal to name; the waitFor above guarantees that one
        // exists.
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it) == name }, 0)
        idle()
    }

    @Test
    fun startOpensLoginWithoutProfileAndMainWithOne() {
        // With fine location denied, the splash screen asks for it and waits. Once the grant
        // result arrives it goes to LoginActivity, because no profile is stored.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = open(SplashActivity::class.java)
        val ask = shadowOf(splash).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), ask.requestedPermissions.toList())
        // Even after 1000 ms, twice the 500 ms that startApp allows, the splash screen is still
        // open without the grant.
        idle(1000)
        assertFalse(splash.isFinishing)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // 0 is PackageManager.PERMISSION_GRANTED, delivered as if the member had accepted.
        splash.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(0))
        assertTrue(next(splash) is LoginActivity)

        // A profile holding only id 1001 is enough for startApp to land on MainActivity.
        PrefProvider.get().putObject(PREFs.myprofile, ProfileUser(Data(Records(id = "1001"))))
        assertTrue(startApp() is MainActivity)
    }

    @Test
    fun emailLogInChecksInputShowsServerRefusalAndEnters() {
        val login = startApp()
        // An empty form shows label_required under the e-mail field.
        tap(login.v(R.id.btn_login))
        assertEquals(login.getString(R.string.label_required), login.error(R.id.input_login_email))
        // The address "member@" fails the e-mail pattern, so the pattern error appears.
        logIn(login, "member@", "pass1234")
        assertEquals(login.getString(R.string.txt_register_error_email_pattern), login.error(R.id.input_login_email))
        // With a valid e-mail its error clears. The four-character password is below the six
        // allowed, so the password error shows instead.
        logIn(login, "member@example.com", "pass")
        assertNull(login.error(R.id.input_login_email))
        assertEquals(login.getString(R.string.txt_login_password_error2), login.error(R.id.input_login_password))
        assertNoCall(login, R.id.fm_login)

        // Only a form that passes both checks reaches the server. A wrong password brings back the
        // server's refusal text and stores nothing.
        logIn(login, "member@example.com", "wrong123")
        assertEquals("Incorrect e-mail or password", errorDialog())
        assertNull(storedProfile())
        logIn(login, "member@example.com", "pass1234")
        assertTrue(waitForStart(login) is MainActivity)
        // The stored profile id comes from the server's log-in answer.
        assertEquals("1001", storedProfile()?.id)
    }

    /** Fills page one and goes on to page two. */
    private fun registerPageOne(register: Activity, email: String) {
        // The password fah-12 has six characters and a hyphen, the shortest length the password
        // rule allows.
        register.type(R.id.register_form_name, "Fah")
        register.type(R.id.register_form_surname, "Jaidee")
        register.type(R.id.register_form_email, email)
        register.type(R.id.register_form_password, "fah-12")
        // Position 1 of the gender spinner is stored as "W", as the register test asserts.
        register.findViewById<Spinner>(R.id.register_form_sex).setSelection(1)
        tap(register.v(R.id.register_form_datepick))
        val picker = (register as FragmentActivity).supportFragmentManager.findFragmentByTag("DatePickerDialog") as DatePickerDialog
        // The month is zero-based here: (2000, 2, 5) is stored as 2000-03-05.
        picker.onDayOfMonthSelected(2000, 2, 5)
        // Clicking the picker's own OK button delivers the chosen date to the screen.
        picker.dialog!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        idle()
        tap(register.v(R.id.btn_register_next))
        // Moving to page two loads its provinces from the server, so the test waits for both page
        // two's views and the loading dialog to go away.
        waitFor("page two and its provinces") {
            register.findViewById<View>(R.id.register_province) != null &&
                fragment(register, R.id.fm_register).childFragmentManager.findFragmentByTag("loading_dialog") == null
        }
    }

    @Test
    fun registerTwoPagesWithPickersAndPostcodeThenLogIn() {
        // The register screen is reached from the log-in screen's tv_login_register link.
        val register = startApp().let { tap(it.v(R.id.tv_login_register)); next(it) }
        registerPageOne(register, "fah@example.com")

        register.type(R.id.register_form_phone, "0811111111")
        register.type(R.id.register_form_no_address, "7/7")
        tap(register.v(R.id.ck_register))
        // With no province chosen, the submit shows error_register_province and sends nothing.
        tap(register.v(R.id.btn_register_success))
        assertTrue(register.v(R.id.error_register_province).isShown)
        assertNoCall(register, R.id.fm_register)

        register.type(R.id.register_form_postcode, "10330")
        // Typing the postcode makes the screen fill the province from the server; the expected
        // name is the one the stub server returns for 10330.
        waitFor("province from postcode") { (register.v(R.id.register_province) as TextView).text == "กรุงเทพมหานคร" }
        tap(register.v(R.id.register_distance))
        pick("ปทุมวัน")
        tap(register.v(R.id.register_subdistance))
        pick("ลุมพินี")
        tap(register.v(R.id.btn_register_success))
        assertTrue(waitForStart(register) is MainActivity)
        val stored = storedProfile()!!
        // The picked district and sub-district names are stored as the codes the server lists for
        // them, beside the date and gender from page one.
        assertEquals(listOf("fah@example.com", "W", "2000-03-05", "10", "1007", "100704", "10330"),
            listOf(stored.email, stored.gender, stored.birthdate, stored.province, stored.district, stored.subDistrict, stored.postCode))

        // Clearing the stored profile makes startApp land on log-in again. The new account then
        // logs in with its own password.
        PrefProvider.get().putObject(PREFs.myprofile, null)
        val login = startApp()
        logIn(login, "fah@example.com", "fah-12")
        assertTrue(waitForStart(login) is MainActivity)
    }

    @Test
    fun registerRefusesTakenEmailAndMissingChoices() {
        val register = open(RegisterActivity::class.java)
        registerPageOne(register, "member@example.com")
        register.type(R.id.register_form_phone, "0811111111")
        register.type(R.id.register_form_no_address, "7/7")
        register.type(R.id.register_form_postcode, "10330")
        waitFor("province from postcode") { (register.v(R.id.register_province) as TextView).text.isNotEmpty() }
        tap(register.v(R.id.ck_register))
        tap(register.v(R.id.btn_register_success))
        // Each missing choice is reported on its own line, in order: first the district, then the
        // sub-district. No request goes out until both are chosen.
        assertTrue(register.v(R.id.error_register_distance).isShown)
        tap(register.v(R.id.register_distance))
        pick("ปทุมวัน")
        tap(register.v(R.id.btn_register_success))
        assertTrue(register.v(R.id.error_register_subdistance).isShown)
        assertNoCall(register, R.id.fm_register)
        tap(register.v(R.id.register_subdistance))
        pick("ลุมพินี")
        tap(register.v(R.id.ck_register))
        // Tapping ck_register again unticks it, which leaves the submit button unclickable; the
        // next tap ticks it back.
        assertFalse(register.v(R.id.btn_register_success).isClickable)
        tap(register.v(R.id.ck_register))
        tap(register.v(R.id.btn_register_success))
        // Once the form is complete, only the server's refusal of the taken e-mail stops the
        // registration.
        assertEquals("This e-mail is already registered", errorDialog())
        assertNull(storedProfile())
    }

    @Test
    fun forgotPasswordVerifiesEmailThenSetsNewPassword() {
        // The forgot screen is opened from the log-in screen's tv_login_forgot link.
        val forgot = startApp().let { tap(it.v(R.id.tv_login_forgot)); next(it) }
        forgot.type(R.id.forgot_email, "nobody@example.com")
        tap(forgot.v(R.id.btn_forgot_verify_email_ok))
        // An unknown address is refused by the server, and the screen stays on the verify step.
        assertEquals("This e-mail is not registered", errorDialog())
        forgot.type(R.id.forgot_email, "member@example.com")
        tap(forgot.v(R.id.btn_forgot_verify_email_ok))
        waitFor("reset step") { fragment(forgot, R.id.fm_forgot) is ForgotResetPassFragment }
        // The reset step shows the address that was verified.
        assertEquals("member@example.com", (forgot.v(R.id.forgot_reset_pass_email) as TextView).text.toString())

        forgot.type(R.id.forgot_reset_pass_confirm, "000000x")
        forgot.type(R.id.forgot_reset_pass, "newpass1")
        forgot.type(R.id.forgot_reset_pass_again, "newpass2")
        tap(forgot.v(R.id.btn_forgot_reset_pass_ok))
        // The two new passwords differ, so the check on the repeat field refuses them before any
        // request.
        assertEquals(forgot.getString(R.string.msg_forgot_reset_error), forgot.error(R.id.forgot_reset_pass_again))
        assertNoCall(forgot, R.id.fm_forgot)
        forgot.type(R.id.forgot_reset_pass_again, "newpass1")
        tap(forgot.v(R.id.btn_forgot_reset_pass_ok))
        // The code typed is not the one the stub server mailed, so the server refuses it.
        assertEquals("The verification code is incorrect", errorDialog())
        // mailedCode reads back the code the stub server keeps for that address.
        forgot.type(R.id.forgot_reset_pass_confirm, server.mailedCode("member@example.com"))
        tap(forgot.v(R.id.btn_forgot_reset_pass_ok))
        assertTrue(waitForStart(forgot) is LoginActivity)

        // The reset stores no profile, so the app starts on log-in again.
        val login = startApp()
        assertTrue(login is LoginActivity)
        logIn(login, "member@example.com", "pass1234")
        // The old password is now refused and only the new one logs in.
        assertEquals("Incorrect e-mail or password", errorDialog())
        logIn(login, "member@example.com", "newpass1")
        assertTrue(waitForStart(login) is MainActivity)
    }

    @Test
    fun logOutFromSettingsBackToLogin() {
        val login = startApp()
        logIn(login, "member@example.com", "pass1234")
        val main = waitForStart(login)
        shadowOf(main).clickMenuItem(R.id.menu_setting)
        val setting = next(main)
        tap(setting.v(R.id.setting_logout))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(next(setting) is LoginActivity)
        // startApp landing on log-in shows that logout removed the stored profile the splash
        // screen routes on.
        assertTrue(startApp() is LoginActivity)
    }

    @Test
    fun facebookLogInThroughTermsThenProfileHidesEmailAndPassword() {
        val login = startApp()
        tap(login.v(R.id.btn_login_facebook))
        val term = next(login)
        assertTrue(term is TermActivity)
        tap(term.v(R.id.btn_term))
        // Without the terms ticked, btn_term shows one toast and sends nothing.
        assertEquals(1, ShadowToast.shownToastCount())
        assertNoCall(term, R.id.fm_term)

        tap(term.v(R.id.term_checkbox))
        tap(term.v(R.id.btn_term))
        val main = waitForStart(term)
        assertTrue(main is MainActivity)
        // The stored profile is the server's Facebook member 1003, and the facebookLogin flag is
        // set.
        assertEquals(listOf("1003", "fb.member@example.com", "Fah", "W"),
            storedProfile()!!.let { listOf(it.id, it.email, it.firstName, it.gender) })
        assertTrue(PrefProvider.get().getBoolean(PREFs.facebookLogin))

        shadowOf(main).clickMenuItem(R.id.menu_setting)
        val setting = next(main) as SettingActivity
        tap(setting.v(R.id.setting_profile))
        assertTrue(fragment(setting, R.id.fm_setting) is ProfileFragment)
        // For a Facebook member, the profile screen hides the e-mail and password rows but still
        // shows the name.
        assertFalse(setting.v(R.id.ln_email).isShown)
        assertFalse(setting.v(R.id.ln_password).isShown)
        assertTrue(setting.v(R.id.profile_name).isShown)
    }
}
