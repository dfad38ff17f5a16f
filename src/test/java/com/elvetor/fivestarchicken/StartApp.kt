package com.elvetor.fivestarchicken

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start (README): the stand-in backend, then SplashActivity under Robolectric with the
 * location permission granted; prints the screen it reaches and the texts that screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppHarness() {
    @Test
    fun start() {
        val screen = startApp()
        idle(500)
        println("Reached: ${screen.javaClass.name}")
        texts(screen).forEach { println("  $it") }
    }
}
