package com.elvetor.fivestarchicken

import android.app.Application
import com.elvetor.fivestarchicken.helper.Contextor
import com.google.firebase.FirebaseApp

/**
 * Named in the manifest. Sets up Contextor first, since preferences and error texts read through
 * it, then FirebaseApp from the settings in the string resources, which the messaging topic calls
 * need.
 */
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Contextor.get().init(this)
        FirebaseApp.initializeApp(this)
    }
}
