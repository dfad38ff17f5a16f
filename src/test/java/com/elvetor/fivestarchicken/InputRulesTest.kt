/*
 * Checks FivestarInput's four validators and how errormessage reads server error bodies, without
 * any server. check builds a fresh FivestarInput for each case, sets its text, runs the rule and
 * then reads the widget's input_error line. Each case therefore proves both the verdict and what
 * the member sees.
 */
package com.elvetor.fivestarchicken

import android.view.View
import android.widget.TextView
import com.elvetor.fivestarchicken.extension.errormessage
import com.elvetor.fivestarchicken.widget.FivestarInput
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response

/** The rules the log-in and register jobs rest on: FivestarInput's checks and the server error messages. */
@RunWith(RobolectricTestRunner::class)
class InputRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Each case: the text, whether [rule] passes it; a failure shows [error] (when not 0), a pass hides it. */
    private fun check(rule: FivestarInput.() -> Boolean, error: Int, vararg cases: Pair<String, Boolean>) {
        for ((text, passes) in cases) {
            val input = FivestarInput(app).apply { setTextValue(text) }
            assertEquals("'$text'", passes, input.rule())
            val shown = input.findViewById<TextView>(R.id.input_error)
            assertEquals("'$text'", if (passes) View.GONE else View.VISIBLE, shown.visibility)
            // An error of 0 skips the message comparison, so only visibility is checked for that
            // rule.
            if (!passes && error != 0) assertEquals(app.getString(error), shown.text.toString())
        }
    }

    @Test
    fun inputChecks() {
        // Only the empty string fails validate. A lone space passes, so blank text counts as
        // filled.
        check(FivestarInput::validate, 0, "" to false, " " to true, "a" to true)
        check(FivestarInput::validateEmail, R.string.txt_register_error_email_pattern,
            "member@example.com" to true, "member@" to false, "member@example" to false, " member@example.com" to false)
        // The cases bound the length: 6 and 8 characters pass, 5 and 11 fail. The characters _ . @
        // - are allowed, while / : ; < and a space are refused.
        check(FivestarInput::validatePassword, R.string.txt_login_password_error2,
            "pass1234" to true, "a_b.c@-1" to true, "pass1" to false, "pass1234567" to false,
            "pass/12" to false, "ab:c;1<2" to false, "pass 12" to false)
        // An empty number passes, so the phone is optional. A filled one must be ten digits
        // starting with 0.
        check(FivestarInput::validatePhoneNumber, R.string.txt_profile_mobile_error,
            "" to true, "0812345678" to true, "812345678" to false, "08123456789" to false, "1812345678" to false)
    }

    @Test
    fun serverErrorMessages() {
        fun message(code: Int, body: String) =
            Response.error<Any>(code, ResponseBody.create(MediaType.get("application/json"), body)).errormessage()
        // Three body shapes each give their own message, taken from error_description,
        // data.msgError and error.message.
        assertEquals("Token expired", message(401, """{"error":"invalid_token","error_description":"Token expired"}"""))
        assertEquals("Taken", message(400, """{"status_code":400,"status_txt":"ERROR","data":{"msgError":"Taken"}}"""))
        assertEquals("No such path", message(404, """{"error":{"message":"No such path"}}"""))
        val fallback = app.getString(R.string.text_exception_json_error)
        // A body that is not JSON, and a JSON body without any of those fields, both fall back to
        // text_exception_json_error.
        assertEquals(fallback, message(500, "<html>Server error</html>"))
        assertEquals(fallback, message(400, """{"status_code":400}"""))
    }
}
