package com.elvetor.fivestarchicken.base

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.elvetor.fivestarchicken.R

/**
 * Base for the app's activities: starts other screens with the shared slide animations, and
 * finishes with RESULT_OK for callers that started this screen for a result.
 */
open class BaseActivity : AppCompatActivity() {

    fun openActicity(intent: Intent, isFinsh: Boolean) {
        startActivity(intent)
        // Must follow startActivity to apply to that transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.enter_from_right)
        if (isFinsh) {
            finish()
        }
    }

    fun openActicityNoAnimate(intent: Intent, isFinsh: Boolean) {
        startActivity(intent)
        overridePendingTransition(0, 0)
        if (isFinsh) {
            finish()
        }
    }

    /**
     * Uses the pop pair, so the new screen slides in the way a screen does when going back.
     */
    fun openActicityreverse(intent: Intent, isFinsh: Boolean) {
        startActivity(intent)
        overridePendingTransition(R.anim.pop_enter_from_left, R.anim.pop_enter_from_right)
        if (isFinsh) {
            finish()
        }
    }

    fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
