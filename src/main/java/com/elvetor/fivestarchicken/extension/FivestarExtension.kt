/*
 * Kotlin extension and top-level helpers for an Android app cover gray tinting, Glide image
 * loading, Retrofit result handling, date and duration formatting, HTML text, Custom Tabs and
 * asset reading. Retrofit calls go through go(), which uses check() to choose between the body
 * callback and errormessage(). The three-argument go() answers a 401 by fetching a new token from
 * the auth service, storing it in preferences and enqueueing recall. Many helpers read resources
 * or assets through the shared Contextor context, so that context must be available before they
 * run. The date helpers catch parse failures and return "" or 0L instead of throwing.
 */
package com.elvetor.fivestarchicken.extension

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.dao.nearme.DataNearMe
import com.elvetor.fivestarchicken.helper.Contextor
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.service.http.HttpLogInterceptor
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.http.NoInternetExcaption
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Each colour channel becomes an equal-weight average of R, G and B plus 40, and alpha passes
 * through unchanged; a pixel (90, 120, 150) gives 0.33 × 360 + 40 ≈ 159 on all three channels.
 */
fun ImageView.grayPic(){
    val m = floatArrayOf(
        0.33f, 0.33f, 0.33f, 0f, 40f,
        0.33f, 0.33f, 0.33f, 0f, 40f,
        0.33f, 0.33f, 0.33f, 0f, 40f,
        0f, 0f, 0f, 1f, 0f
    )
    colorFilter = ColorMatrixColorFilter(m)
}

/**
 * Success needs both a 2xx status and a non-null body, which is what lets go() dereference
 * body()!! with no separate null branch.
 */
fun <T> Response<out T>.check(): Boolean = isSuccessful && body() != null


/**
 * The error body is parsed as JSON and three shapes are tried in order: a top-level
 * error_description, then data.msgError when status_txt exists, then error.message. Any exception
 * from reading, parsing or a missing key returns the localized JSON-error string.
 */
fun <T> Response<out T>.errormessage(): String {
    return try {
        errorBody()?.string().run {
            val json = JSONObject(this)
            if (json.has("error_description")) {
                json.getString("error_description")
            } else if (json.has("status_txt")) {
                json.getJSONObject("data").getString("msgError")
            } else {
                json.getJSONObject("error").getString("message")
            }
        }
    } catch (e: Exception) {
        Contextor.get().context.getString(R.string.text_exception_json_error)
    }
}

/**
 * The request is enqueued asynchronously, and exactly one of data or message is invoked per
 * request: a transport failure goes to message via Throwable.errormessage(), and a non-success
 * response goes to message via the response's errormessage().
 */
fun <T> Call<T>.go(data: (T) -> Unit, message: (String) -> Unit) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.check()) {
                data.invoke(response.body()!!)
            } else {
                message.invoke(response.errormessage())
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            message.invoke(t.errormessage())
        }
    })
}

/**
 * recall should be a fresh Call for the same request, because a Retrofit Call that has already run
 * cannot be enqueued again.
 */
fun <T> Call<T>.go(data: (T) -> Unit, message: (String) -> Unit, recall: Call<T>) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.check()) {
                data.invoke(response.body()!!)
            } else if (response.code() == 401) {
                // Refresh the access token, then retry with the recall request
                HttpProvider.get().authService()
                    .getAuth()
                    .go({
                        // The new token is stored with a "bearer " prefix before the retry is
                        // sent.
                        PrefProvider.get().putString(PREFs.accesstoken, "bearer ${it.accessToken}")
                        // The retry uses the two-argument go(), so a second 401 reaches message as
                        // an ordinary error and does not start another token refresh.
                        recall.go(data, message)
                    }, {
                        message.invoke(it)
                    })
            } else {
                message.invoke(response.errormessage())
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            message.invoke(t.errormessage())
        }
    })
}

/**
 * The result is true whenever the connectivity service reports any active network info; no further
 * connection state is checked.
 */
fun HttpLogInterceptor.isNetworkConnected(): Boolean {
    val cm = Contextor.get().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return cm.activeNetworkInfo != null
}

/**
 * Only NoInternetExcaption maps to the no-internet text, and every other Throwable maps to the
 * generic unknown-error text.
 */
fun Throwable.errormessage(): String = if (this is NoInternetExcaption) {
    Contextor.get().context.getString(R.string.text_exception_nointernet)
} else {
    Contextor.get().context.getString(R.string.text_exception_unknow)
}

/**
 * A null url is loaded as "", and defaultImage serves both as the placeholder and as the error
 * image.
 */
fun ImageView.loadImg(url: String?, context: Context,defaultImage: Int = 0) {
    val options = RequestOptions()
        .placeholder(defaultImage)
        .error(defaultImage)
        .priority(Priority.HIGH)
    Glide.with(context)
        .load(url ?: "")
        .apply(options)
        .into(this)
}

fun ImageView.loadImgCenterCrop(url: String?, context: Context,defaultImage: Int = 0) {
    val options = RequestOptions()
        .centerCrop()
        .placeholder(defaultImage)
        .error(defaultImage)
        .priority(Priority.HIGH)
    Glide.with(context)
        .load(url ?: "")
        .apply(options)
        .into(this)
}

/**
 * The check passes for null or "" (no phone given) or for exactly 10 characters starting with '0'.
 * For example, "0812345678" passes and the 9-character "812345678" fails.
 */
fun String?.validatePhone(): Boolean = this == "" || this == null || (this?.length == 10 && this?.get(0) == '0')

fun versionName(context: Context): String {
    return try {
            context.packageManager?.getPackageInfo(context.packageName,0)?.versionName ?: ""
        } catch (e: Exception) {
            ""
        }

}

/**
 * If the package info is null, the safe-call chain reaches toString() on null and yields the text
 * "null"; only a thrown exception gives "".
 */
fun versionBuild(context: Context): String {
    return try {
        context.packageManager?.getPackageInfo(context.packageName,0)?.versionCode.toString()
    } catch (e: Exception) {
        ""
    }
}

/**
 * The start value is reformatted to day plus full month name with no year. The end value goes
 * through String.formatdate() to "d MMM yyyy", and both are inserted into the promotion-date
 * string resource.
 */
fun formatdate(starData: String, endDate: String): String {
    return try {
        val fromSentapi = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val date = fromSentapi.parse(starData)
        // The same formatter is reused for output by switching its pattern after parsing; month
        // names follow the default locale.
        fromSentapi.applyPattern("d MMMM")
        val startFormat = fromSentapi.format(date).toString()

        val endFormat = endDate.formatdate()
        Contextor.get().context.getString(R.string.txt_btn_promotion_detail_datatime, startFormat, endFormat)
    } catch (e: Exception) {
            ""
    }
}

/**
 * Converts a day/month/year string into year-month-day form; null or unparsable input returns "".
 */
fun formatdateSentapi(date: String?): String {
    return try {
        val fromSentapi = SimpleDateFormat("d/M/yyyy")
        val result = fromSentapi.parse(date)
        fromSentapi.applyPattern("yyyy-MM-dd")
        fromSentapi.format(result)
    } catch (e: Exception) {
        ""
    }
}

fun String.formatdate(): String {
    return try {
        val fromSentapi = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val date = fromSentapi.parse(this)
        fromSentapi.applyPattern("d MMM yyyy")
        fromSentapi.format(date).toString()
    } catch (e: Exception) {
        ""
    }
}

/**
 * The string is parsed in the device's default time zone, and any failure yields 0L.
 */
fun String.formatdateTomillionsec(): Long {
    return try {
        val fromSentapi = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val date = fromSentapi.parse(this)
        date.time
    } catch (e: Exception) {
        0L
    }
}

/**
 * Unlike formatdateTomillionsec(), this pattern requires a ".SSS" milliseconds part.
 */
fun String.timestampMillionsec (): Long {
    return  try {
        val fromSentapi = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
        val date = fromSentapi.parse(this)
        date.time
    } catch (e: Exception) {
        0L
    }
}



fun String.formatdateMonth(): String {
    return try {
        val fromSentapi = SimpleDateFormat("d/M/yyyy")
        val date = fromSentapi.parse(this)
        fromSentapi.applyPattern("d MMM yyyy")
        fromSentapi.format(date)
    } catch (e: Exception) {
        ""
    }
}

fun String.convertDateFromApi(): String {
    // "0000-00-00" stands for no date and returns "" before any parsing.
    if (this == "0000-00-00") return ""
    return try {
        val fromSentapi = SimpleDateFormat("yyyy-MM-dd")
        val date = fromSentapi.parse(this)
        fromSentapi.applyPattern("d MMM yyyy")
        fromSentapi.format(date)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Epoch milliseconds are formatted in the default time zone with a two-digit day.
 */
fun Long.convertToDateFormat(): String {
    return try {
        val date = Date(this)
        val toSent = SimpleDateFormat("dd MMM yyyy")
        toSent.format(date)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Hours are the total and do not wrap at 24, while minutes and seconds are remainders. For
 * example, 3,723,000 ms gives 1 h, 62 − 60 = 2 min and 3723 − 3720 = 3 s, so "01:02:03";
 * 90,000,000 ms gives "25:00:00".
 */
fun Long.convertToDate(): String = String.format("%02d:%02d:%02d",
    TimeUnit.MILLISECONDS.toHours(this),
    TimeUnit.MILLISECONDS.toMinutes(this) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(this)),
    TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(this)))

/**
 * Builds the dialog and shows it at once with the given message.
 */
fun ErrorDialog(message: String, context: Context) {
    FiveStarErrorDialog(context, message).show()
}

@SuppressLint("WrongConstant")
fun TextView.setTagHtml(desc: String?) {
    // From API 24 on, the compact flag is passed; older versions use the single-argument overload.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        this.text = Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT)
    } else {
        this.text = Html.fromHtml(desc)

    }
}

/**
 * Opens the URL in a Custom Tab with a share item, the page title shown, and toolbar colours taken
 * from the app's primary and accent resources.
 */
fun openWebView(context: Context, url: String) {
    val parseUri = Uri.parse(url)
    CustomTabsIntent.Builder()
        .addDefaultShareMenuItem()
        .setToolbarColor(getColor(context, R.color.colorPrimary))
        .setSecondaryToolbarColor(getColor(context, R.color.colorAccent))
        .setShowTitle(true)
        .build()
        .launchUrl(context, parseUri)
}

/**
 * The receiver's data is not read, so every DataNearMe gets the same yellow map-marker drawable.
 */
fun DataNearMe.getImageDrawble(): Drawable {
    return getDrawable(Contextor.get().context, R.drawable.fivestar_onmap_yellow) as Drawable
}


/**
 * The asset is read as UTF-8 line by line and the lines are appended with no separators between
 * them. A missing asset makes assets.open throw.
 */
fun ReadFromfile(fileName: String): String {
    val finalString = StringBuilder()
    val assets = Contextor.get().context.getAssets()
    val bufferdReader = BufferedReader(InputStreamReader(assets.open(fileName), "UTF-8"))
    var mLine = bufferdReader.readLine()
    while (mLine != null) {
        finalString.append(mLine)
        mLine = bufferdReader.readLine()
    }
    bufferdReader.close()
    return finalString.toString()
}

//function to set 1 digit after the decimal point
fun Double.roundOneDecimal(): Double = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ROOT)).format(this).toDouble()
//function convert unit form metter to  kilometer if that  more than 1000 metter
fun Double.convertDistanceToFormat(): String = if (this  > 1000)  (this / 1000).roundOneDecimal().toString() +" km" else "${Math.round(this)} m"
