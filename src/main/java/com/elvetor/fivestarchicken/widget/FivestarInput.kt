/*
 * Combines an inflated header, text field and error label into one form input that is set up from
 * XML attributes and checks its own content. Each constructor calls setupAttr, which inflates the
 * layout first and then pushes each styled attribute into the child views, so every later lookup
 * by id depends on that inflation. The validators read the field's current text, show or hide the
 * error label and return the result. All of them except validate also replace the label's text
 * with a string resource, so a later validate call shows whatever message was written last. The
 * field's text is carried across recreation through the bundle hooks keyed by STATE_INPUT.
 */
package com.elvetor.fivestarchicken.widget

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.util.AttributeSet
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.extension.validatePhone
import java.util.regex.Pattern

@Suppress("LocalVariableName")
class FivestarInput : BaseCustomViewGroup {
    /**
     * Bundle key under which saveInstanceState stores the field's text and restoreInstanceState
     * reads it back.
     */
    private val STATE_INPUT = "INPUT_TEXT"

    constructor(context: Context) : super(context) {
        setupAttr(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupAttr(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupAttr(attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        setupAttr(attrs)
    }


    private fun setupAttr(attr: AttributeSet?) {
        // Inflation must come before any setter below, because each setter finds its child view by
        // id inside this group.
        inflate(context, R.layout.widget_input, this)

        val array = context.obtainStyledAttributes(attr, R.styleable.Defaultinput)

        setText(array.getString(R.styleable.Defaultinput_inputHeaderText))
        setError(array.getString(R.styleable.Defaultinput_inputErrorText))
        // The fallback defaults here are chosen so the setters can skip them: 0, IME_ACTION_DONE,
        // 1, false and 0 each leave the layout's own value in place.
        setType(array.getInt(R.styleable.Defaultinput_android_inputType, 0))
        setImeOption(array.getInt(R.styleable.Defaultinput_android_imeOptions, EditorInfo.IME_ACTION_DONE))
        setmaxLines(array.getInt(R.styleable.Defaultinput_android_maxLines, 1))
        setsingleLine(array.getBoolean(R.styleable.Defaultinput_android_singleLine, false))
        setmaxLength(array.getInteger(R.styleable.Defaultinput_inputMaxLength, 0))


    }

    private fun setmaxLength(integer: Int) {
        // Zero means no limit. A value such as 10 installs a LengthFilter that stops input beyond
        // 10 characters, and it replaces any filters the field already had.
        if (integer != 0) {
            val input_value = findViewById<EditText>(R.id.input_value)
            input_value.setFilters(arrayOf(InputFilter.LengthFilter(integer)))
        }
    }

    private fun setsingleLine(singleLine: Boolean) {
        // Only true is applied; false leaves the layout's setting as it is.
        if (singleLine) {
            val input_value = findViewById<EditText>(R.id.input_value)
            input_value.setSingleLine(true)
        }
    }

    private fun setmaxLines(maxLine: Int) {
        // 1 is the fallback and is skipped, so an explicit maxLines of 1 in XML also leaves the
        // layout's value unchanged.
        if (maxLine != 1) {
            val input_value = findViewById<EditText>(R.id.input_value)
            input_value.setMaxLines(maxLine)
        }
    }


    private fun setImeOption(attributeValue: Int) {
        // IME_ACTION_DONE is the default read above and is never applied; any other action id
        // replaces the layout's imeOptions.
        if (attributeValue != EditorInfo.IME_ACTION_DONE) {
            val input_value = findViewById<EditText>(R.id.input_value)
            input_value.setImeOptions(attributeValue)
        }
    }

    private fun setType(attributeValue: Int) {
        // 0 is both the fallback and TYPE_NULL, so that value is never applied.
        if (attributeValue != 0) {
            val input_value = findViewById<EditText>(R.id.input_value)
            input_value.setInputType(attributeValue)
        }
    }

    private fun setError(attributeValue: String?) {
        // validate() reveals this text without setting it, while the other validators overwrite
        // it.
        val input_error = findViewById<TextView>(R.id.input_error)
        input_error.text = attributeValue
    }

    fun setTextValue(textValue: String?) {
        val input_value = findViewById<EditText>(R.id.input_value)
        input_value.setText(textValue)
    }

    private fun setText(attributeValue: String?) {
        val input_header = findViewById<TextView>(R.id.input_header)
        input_header.text = attributeValue
    }

    fun validate(): Boolean {
        val value = findViewById<EditText>(R.id.input_value)
        // Empty text shows the error label and returns false; any non-empty text, even spaces,
        // hides the label.
        if (value.text.toString() == null || value.text.toString() == "") {
            val error = findViewById<TextView>(R.id.input_error)
            error.visibility = View.VISIBLE
            return false
        } else {
            val error = findViewById<TextView>(R.id.input_error)
            error.visibility = View.GONE
        }
        return true
    }

    fun validatePhoneNumber(): Boolean {
        val value = findViewById<EditText>(R.id.input_value)

        // The phone rule is delegated to the validatePhone extension on the text. On failure the
        // mobile error message is set before the label is shown.
        if (!value.text.toString().validatePhone()) {
            val error = findViewById<TextView>(R.id.input_error)
            error.setText(R.string.txt_profile_mobile_error)
            error.visibility = View.VISIBLE
            return false
        } else {
            val error = findViewById<TextView>(R.id.input_error)
            error.visibility = View.GONE
        }
        return true
    }

    fun validatePassword(): Boolean {
        val value = findViewById<EditText>(R.id.input_value)
        // Text shorter than six characters fails here, and longer text is then checked by
        // regixThanOne. For example, "abc12" (5) fails at once, "abc_12" passes both checks, and
        // "abcdefghijk" (11) passes this check but fails the pattern. Both failures show the same
        // message.
        if (value.text.toString() == null || !(value.text.toString().length >= 6)) {
            val error = findViewById<TextView>(R.id.input_error)
            error.setText(R.string.txt_login_password_error2)
            error.visibility = View.VISIBLE
            return false
        } else {
            if (regixThanOne(value.text.toString())) {
                val error = findViewById<TextView>(R.id.input_error)
                error.visibility = View.GONE
                return true
            } else {
                val error = findViewById<TextView>(R.id.input_error)
                error.setText(R.string.txt_login_password_error2)
                error.visibility = View.VISIBLE
                return false
            }
        }
    }

    fun regixThanOne(check: String): Boolean {
        // matches() requires the whole string to be 6 to 10 characters drawn from letters, digits,
        // underscore, dot, at sign and hyphen. A space or any other symbol makes it fail.
        val PASSWORD_PATTERN =
            "([a-zA-Z0-9_.@-]){6,10}"
        val pattern = Pattern.compile(PASSWORD_PATTERN)
        val matcher = pattern.matcher(check)

        if (matcher.matches())
            return true
        else
            return false
    }

    fun validateEmail(): Boolean {
        val value = findViewById<EditText>(R.id.input_value)
        val check = value.text.toString()
        // The platform email pattern must match the whole text, so an empty field fails and shows
        // the email pattern error.
        if (Patterns.EMAIL_ADDRESS.matcher(check).matches()) {
            val error = findViewById<TextView>(R.id.input_error)
            error.visibility = View.GONE
            return true
        } else {
            val error = findViewById<TextView>(R.id.input_error)
            error.setText(R.string.txt_register_error_email_pattern)
            error.visibility = View.VISIBLE
            return false
        }
    }

    fun getText(): String {
        return findViewById<EditText>(R.id.input_value).text.toString()
    }

    override fun saveInstanceState(savedState: Bundle?) {
        // A null bundle stores nothing.
        savedState?.let {
            it.putString(STATE_INPUT, findViewById<EditText>(R.id.input_value).text.toString())
        }
    }

    override fun restoreInstanceState(savedState: Bundle?) {
        Log.d("dksoakdosadsadask", savedState?.getString(STATE_INPUT))
        // If the bundle or its key is missing, setText receives null.
        findViewById<EditText>(R.id.input_value).setText(savedState?.getString(STATE_INPUT))
    }

}
