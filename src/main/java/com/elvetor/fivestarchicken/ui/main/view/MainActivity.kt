/*
 * Hosts the main screen: a toolbar with a settings menu above a tab strip linked to a pager of
 * five fragments. onCreate logs any intent extras, inflates the layout and runs initView. initView
 * makes the toolbar the action bar, then initPager attaches the adapter and links the tabs.
 * initTab must run last because setupWithViewPager is what creates the tabs it puts icons on.
 * Choosing the settings item starts SettingActivity.
 */
package com.elvetor.fivestarchicken.ui.main.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseActivity
import com.elvetor.fivestarchicken.ui.main.adapter.MainPagerAdapter
import com.elvetor.fivestarchicken.ui.setting.view.SettingActivity
import com.elvetor.fivestarchicken.widget.FiveStarToolbar
import com.elvetor.fivestarchicken.widget.FiveStarViewPager
import com.google.android.material.tabs.TabLayout

class MainActivity : BaseActivity() {
    companion object {
        /**
         * Builds an explicit intent with no extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(
                context,
                MainActivity::class.java
            )
        }
    }

    lateinit var pagerAdapter: MainPagerAdapter
    private val REQUEST_CODE_REQUEST_LOCATION_PERMISSION = 60002
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.extras != null) {
            for (key in intent.extras!!.keySet()) {
                // Bundle.getString returns null for a key whose value is not a String, so such
                // extras are logged as null.
                val value = intent.extras!!.getString(key)
                Log.d("dksaodkoasko", "Key: $key Value: $value")
            }
        }

        setContentView(R.layout.activity_main)
        initView()
    }

    private fun initView() {
        val fiveStarToolbar = findViewById<FiveStarToolbar>(R.id.main_title)
        val toolbarView = fiveStarToolbar.findViewById<Toolbar>(R.id.defaultToolbar)
        // Blanks the title and subtitle so the action bar shows no text of its own.
        toolbarView.title = ""
        toolbarView.subtitle = ""
        setSupportActionBar(toolbarView)
        initPager()
        initTab()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_setting, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun initPager() {
        pagerAdapter = MainPagerAdapter(supportFragmentManager, this)
        val viewPager = findViewById<FiveStarViewPager>(R.id.main_view_pager)
        viewPager.adapter = pagerAdapter
        // With five pages, a limit of four or more keeps every other page alive, so switching tabs
        // does not recreate fragments.
        viewPager.offscreenPageLimit = 5
        // Opens on the home page at index 1 rather than the map at index 0.
        viewPager.currentItem = 1
        viewPager.setPagingEnabled(false)
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        // Creates one tab per adapter page, titled by getPageTitle, and keeps the tab selection
        // and the pager page in sync.
        tabLayout.setupWithViewPager(findViewById<FiveStarViewPager>(R.id.main_view_pager))
    }

    private fun initTab() {
        // The order must match the adapter positions, from location at 0 to history at 4.
        val imageIds: Array<Int> = arrayOf(
            R.drawable.tab_location,
            R.drawable.tab_home, R.drawable.tab_promotion,
            R.drawable.tab_scan, R.drawable.tab_history
        )
        var index = 0
        for (imageId in imageIds) {
            // Post-increment gives the first icon to tab 0. A missing tab returns null and is
            // skipped by ?.
            findViewById<TabLayout>(R.id.tabs).getTabAt(index++)?.setIcon(imageId)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when {
            item?.itemId == R.id.menu_setting -> openActicity(SettingActivity.newIntent(this), false)
        }
        // Always defers to super, even after starting settings, so the return value comes from the
        // base class.
        return super.onOptionsItemSelected(item)
    }
}
