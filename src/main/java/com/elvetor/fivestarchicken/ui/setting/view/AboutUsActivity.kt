/*
 * Shows the About screen. It sets the custom toolbar's title, installs that toolbar's inner
 * Toolbar as the action bar with a back icon, and fills a version line from the package info.
 * Tapping home finishes the activity.
 */
package com.elvetor.fivestarchicken.ui.setting.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseActivity
import com.elvetor.fivestarchicken.widget.FiveStarToolbar

class AboutUsActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, AboutUsActivity::class.java)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        findViewById<FiveStarToolbar>(R.id.about_us_toolbar).apply {
            setTitleText(getString(R.string.txt_about_toolbar))
        }

        // The inner Toolbar's own title and subtitle are blanked so that only FiveStarToolbar's
        // title text shows. setSupportActionBar comes after, so a tap on the navigation icon
        // reaches onOptionsItemSelected as android.R.id.home.
        val toolbar = this.findViewById<FiveStarToolbar>(R.id.about_us_toolbar).findViewById<Toolbar>(R.id.defaultToolbar)
        toolbar.setNavigationIcon(R.drawable.nav_left)
        toolbar.title = ""
        toolbar.subtitle = ""
        setSupportActionBar(toolbar)

        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // If the lookup throws, or versionName is null, the result is an empty string and onCreate
        // carries on.
        var version = try {
            packageManager?.getPackageInfo(packageName, 0)?.versionName ?: ""
        } catch (e: Exception) {
            ""
        }

        var build = try {
            packageManager?.getPackageInfo(packageName, 0)?.versionCode.toString()
        } catch (e: Exception) {
            ""
        }

        // Version and build fill the string's two format arguments in that order. For example,
        // "1.2" and "5" fill them as 1.2 and 5.
        tvVersion.text = getString(R.string.txt_about_version, version, build)
    }

    /**
     * Home finishes the activity but still falls through to the base handler.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        when (id) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
