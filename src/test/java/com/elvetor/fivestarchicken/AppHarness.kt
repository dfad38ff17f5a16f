package com.elvetor.fivestarchicken

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvetor.fivestarchicken.ui.splashscreen.view.SplashActivity
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/**
 * Runs the app's screens under Robolectric against the stand-in backend (stubs/server), started
 * fresh for each test on the port of the base_url setting.
 */
abstract class AppHarness {
    lateinit var server: StubServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    val port get() = Uri.parse(app.getString(R.string.base_url)).port

    @Before
    fun startServer() {
        server = StubServer.start(port)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun stopServer() {
        server.stop()
        repeat(20) { Thread.sleep(10); idle() } // a call still in flight ends in this test, not in the next
    }

    /** Stops the stand-in backend and answers each call on its port with the code and body [reply] gives. */
    fun replaceServer(reply: (HttpExchange) -> Pair<Int, String>): HttpServer {
        server.stop()
        return HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { ex ->
                val (code, body) = reply(ex)
                ex.sendResponseHeaders(code, body.toByteArray().size.toLong())
                ex.responseBody.use { it.write(body.toByteArray()) }
            }
            start()
        }
    }

    /** Runs the main looper, letting [millis] of clock time pass. */
    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Runs the main looper until [done] holds, while server answers arrive. */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(1000) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** Opens the activity that [from] started last, as the system would. */
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Starts the app as its launcher does and returns the screen the splash step routes to. */
    fun startApp(): Activity {
        val splash = open(SplashActivity::class.java)
        idle(500)
        return next(splash)
    }

    /** The texts the screen shows, in layout order. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
