/*
 * Hosts the settings flow. SettingFragment fills the fm_setting container. Callers report the page
 * now shown through setMenuToolbar, which stores a page key in currentPage, sets the toolbar title and
 * invalidates the menu. onPrepareOptionsMenu then reads currentPage to choose between the close and
 * save items and to show or hide the back icon. Save is forwarded to a ProfileFragment in the
 * container. Home pops the fragment back stack, or finishes when the stack is empty.
 */
package com.elvetor.fivestarchicken.ui.setting.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseActivity
import com.elvetor.fivestarchicken.ui.profile.view.ProfileFragment
import com.elvetor.fivestarchicken.widget.FiveStarToolbar

class SettingActivity : BaseActivity() {
    /**
     * Holds one of the *_PAGE keys. It starts empty, which matches no key and takes the else
     * branch: no close or save item, and the back icon shown.
     */
    var currentPage: String = ""

    companion object {
        /**
         * Page keys compared against currentPage with string equality; only their distinctness matters.
         */
        val SETTING_PAGE = "1"
        val PROFILE_PAGE = "2"
        val ADDRESS_PAGE = "3"
        val CHANGE_PASS_PAGE = "4"

        fun newIntent(context: Context): Intent {
            return Intent(context, SettingActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // Replaces whatever is in the container without adding to the back stack. At the root,
        // popPage therefore finishes the activity instead of popping. A re-created activity keeps
        // the pages and back stack that the fragment manager restored.
        if (savedInstanceState == null)
            this.supportFragmentManager.beginTransaction()
                .replace(R.id.fm_setting, SettingFragment.newInstance()).commit()

        setupView()
    }

    private fun setupView() {

        findViewById<FiveStarToolbar>(R.id.setting_title).apply {
            setTitleText(getString(R.string.txt_setting_toolbar))
        }

        // Blanks the inner Toolbar's title so only the custom title text shows. The support action
        // bar must be set before the menu and home callbacks apply to this toolbar.
        val toolbar = findViewById<FiveStarToolbar>(R.id.setting_title).findViewById<Toolbar>(R.id.defaultToolbar)
        toolbar.title = ""
        toolbar.subtitle = ""
        setSupportActionBar(toolbar)
    }

    /**
     * For example, after setMenuToolbar(PROFILE_PAGE, title) the close item is hidden, save is
     * shown and the back arrow returns.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        when (currentPage) {
            SETTING_PAGE -> {
                menu?.findItem(R.id.menu_close_setting)?.isVisible = true
                menu?.findItem(R.id.menu_save_setting)?.isVisible = false
                // The settings root has no back arrow; only the close item leaves it.
                findViewById<FiveStarToolbar>(R.id.setting_title).findViewById<Toolbar>(R.id.defaultToolbar).navigationIcon = null
            }
            PROFILE_PAGE -> {
                menu?.findItem(R.id.menu_close_setting)?.isVisible = false
                menu?.findItem(R.id.menu_save_setting)?.isVisible = true
                findViewById<FiveStarToolbar>(R.id.setting_title).findViewById<Toolbar>(R.id.defaultToolbar).setNavigationIcon(R.drawable.nav_left)
            }
            else -> {
                menu?.findItem(R.id.menu_close_setting)?.isVisible = false
                menu?.findItem(R.id.menu_save_setting)?.isVisible = false
                findViewById<FiveStarToolbar>(R.id.setting_title).findViewById<Toolbar>(R.id.defaultToolbar).setNavigationIcon(R.drawable.nav_left)
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The close and save items toggled in onPrepareOptionsMenu are looked up in this inflated
        // menu.
        menuInflater.inflate(R.menu.menu_close_setting, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        when (id) {
            R.id.menu_close_setting -> finish()
            R.id.menu_save_setting -> updateProfile()
            android.R.id.home -> popPage()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * invalidateOptionsMenu makes the framework run onPrepareOptionsMenu again, which reads
     * currentPage. That is why currentPage is assigned first.
     */
    fun setMenuToolbar(page: String, titleToolbar: String) {
        currentPage = page
        invalidateOptionsMenu()

        findViewById<FiveStarToolbar>(R.id.setting_title).setTitleText(titleToolbar)
    }

    fun updateProfile() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fm_setting)
        // Save does nothing unless the fragment now in the container is a ProfileFragment.
        if (fragment is ProfileFragment)
            fragment.onClickUpdateProfile()
    }

    fun popPage() {
        val fragmentManager = supportFragmentManager
        // Nested settings pages leave through the back stack. With nothing stacked, the activity
        // closes.
        if(fragmentManager.backStackEntryCount > 0)
            fragmentManager.popBackStack()
        else {
            finish()
        }
    }

    override fun onAttachFragment(fragment: android.app.Fragment?) {
        if (fragment == null || !fragment.isAdded)
            super.onAttachFragment(fragment)
    }


}
