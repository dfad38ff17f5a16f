/*
 * Shows a splash step that asks once for fine location permission, then opens the main screen if a
 * profile is saved or the login screen if not. On first launch, onCreate subscribes to a messaging
 * topic and sets two preference flags. It then builds a main-thread handler that runs the routing
 * on every message. onStart either requests the permission or posts a delayed message to that
 * handler, and the permission-result callback routes directly.
 */
package com.elvetor.fivestarchicken.ui.splashscreen.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.base.BaseActivity
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.ui.login.view.LoginActivity
import com.elvetor.fivestarchicken.ui.main.view.MainActivity
import com.google.firebase.messaging.FirebaseMessaging

class SplashActivity : BaseActivity(){

    var handler : Handler? = null
    /**
     * Set before the first request so onStart, which runs again each time the activity returns to
     * the foreground, asks at most once per instance.
     */
    private var isCheck = false
    private val REQUEST_CODE_REQUEST_LOCATION_PERMISSION = 60002
    /**
     * Milliseconds between onStart and routing when the permission is already held.
     */
    val SPLASH_SCREEN_DELAY: Long = 200

    override fun onStart() {
        super.onStart()
        if (!isRuntimePermissionGranted()) {
            if (!isCheck) {
                isCheck = true
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        REQUEST_CODE_REQUEST_LOCATION_PERMISSION)
            }
        } else {
            // The handler is assigned in onCreate, which runs before onStart, so it is non-null
            // here; the value 1 only triggers handleMessage.
            handler?.sendEmptyMessageDelayed(1, SPLASH_SCREEN_DELAY)
        }
    }

    override fun onStop() {
        super.onStop()
        // A routing message still pending is dropped; onStart posts it again on return.
        handler?.removeMessages(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only while the first-coming flag is unset, and sets that flag together with the
        // notification flag.
        if(!PrefProvider.get().getBoolean(PREFs.isFirstComing)){
            FirebaseMessaging.getInstance().subscribeToTopic("customer_kaiyang_thai")
            PrefProvider.get().putBoolean(PREFs.isFirstComing, true)
            PrefProvider.get().putBoolean(PREFs.allowNotification, true)
        }

        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
               decisionTopage()
            }
        }
    }

    fun isRuntimePermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_REQUEST_LOCATION_PERMISSION -> {
                // Routing happens whether the permission was granted or denied; only empty result
                // arrays, as from a cancelled request, skip it.
                if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
                   decisionTopage()
                }
            }
        }
    }

    private fun decisionTopage() {
        // Any stored profile leads to MainActivity, and null leads to LoginActivity.
        val data = PrefProvider.get().getObject(PREFs.myprofile, ProfileUser::class.java)
        if(data != null){
            openActicityNoAnimate(MainActivity.newIntent(this),true)
        }else{
            openActicityNoAnimate(LoginActivity.newIntent(this),true)
        }
    }

}
