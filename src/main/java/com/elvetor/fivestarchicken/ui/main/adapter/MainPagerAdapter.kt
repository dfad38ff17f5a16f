/*
 * Supplies the main screen's pager with five fragments and their tab titles: the near-me map,
 * home, promotion, scan and history, at positions 0 to 4. getItem builds a new fragment for a
 * position through that screen's newInstance, and getPageTitle resolves the matching string
 * through the activity. getCount fixes the page count at five, so the pager itself never asks for
 * position 5 or higher.
 */
package com.elvetor.fivestarchicken.ui.main.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.ui.history.view.HistoryFragment
import com.elvetor.fivestarchicken.ui.home.view.HomeFragment
import com.elvetor.fivestarchicken.ui.nearme.view.MapNearMeFragment
import com.elvetor.fivestarchicken.ui.promotion.view.PromotionFragment
import com.elvetor.fivestarchicken.ui.register.view.RegisterFragment
import com.elvetor.fivestarchicken.ui.scan.view.ScanFragment

class MainPagerAdapter(fm: FragmentManager, private val activity: Activity) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MapNearMeFragment.newInstance()
            1 -> HomeFragment.newInstance()
            2 -> PromotionFragment.newInstance()
            3 -> ScanFragment.newInstance()
            4 -> HistoryFragment.newInstance()
            else -> RegisterFragment.newInstance()
        }
    }

    /**
     * Keep this in step with the when branches above and below and with the five tab icons
     * MainActivity sets in order.
     */
    override fun getCount(): Int {
        return 5
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> activity.getString(R.string.txt_main_location)
            1 -> activity.getString(R.string.txt_main_home)
            2 -> activity.getString(R.string.txt_main_promotion)
            3 -> activity.getString(R.string.txt_main_scan)
            4 -> activity.getString(R.string.txt_main_history)
            else -> ""
        }
    }
}
