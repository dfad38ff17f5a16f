/*
 * Hosts the forgot-password flow. ForgotVerifyEmailFragment fills fm_forgot and puts the reset
 * step on the back stack in the same container. Each step sets the toolbar title through
 * setToolBar. The back icon pops the reset step, or closes the screen from the first step.
 */
package com.elvetor.fivestarchicken.ui.forgot.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseActivity
import com.elvetor.fivestarchicken.widget.FiveStarToolbar

class ForgotActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fm_forgot, ForgotVerifyEmailFragment.newInstance())
                .commit()
        setupView()
    }

    private fun setupView() {
        // The inner Toolbar's own title and subtitle are blanked so only the text set through
        // setToolBar shows; as the action bar, its navigation icon arrives as android.R.id.home.
        val toolbar = findViewById<FiveStarToolbar>(R.id.forgot_title).findViewById<Toolbar>(R.id.defaultToolbar)
        toolbar.setNavigationIcon(R.drawable.nav_left)
        toolbar.title = ""
        toolbar.subtitle = ""
        setSupportActionBar(toolbar)
    }

    fun setToolBar(title: String) {
        findViewById<FiveStarToolbar>(R.id.forgot_title).setTitleText(title)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, ForgotActivity::class.java)
        }
    }
}
