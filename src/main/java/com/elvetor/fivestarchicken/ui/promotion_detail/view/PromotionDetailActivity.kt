/*
 * Shows one campaign's detail screen. newIntent stores the campaign in the intent, and onCreate
 * reads it back to host the detail fragment built from it. It then sets up a toolbar whose back
 * arrow closes the screen.
 */
package com.elvetor.fivestarchicken.ui.promotion_detail.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseActivity
import com.elvetor.fivestarchicken.dao.campaign.Campaign
import com.elvetor.fivestarchicken.widget.FiveStarToolbar

class PromotionDetailActivity : BaseActivity() {
    private lateinit var campaign: Campaign

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion_detail)

        // The extra must be present, as newIntent puts it; otherwise the non-null cast throws.
        campaign = intent.getParcelableExtra(CAMPAIGN_DATA) as Campaign
        supportFragmentManager.beginTransaction().replace(R.id.fm_promotion_detail, PromotionDetailFragment.newInstance(campaign)).commit()

        setupView()
    }

    private fun setupView() {
        findViewById<FiveStarToolbar>(R.id.promotion_detail_title).setTitleText(getString(R.string.txt_redeem_title))
        val toolBar: FiveStarToolbar = findViewById(R.id.promotion_detail_title)
        val tvToolBar: Toolbar = toolBar.findViewById(R.id.defaultToolbar)
        // The inner toolbar's own title and subtitle are blanked so only the custom title text
        // shows. Making it the action bar routes a tap on the navigation icon to
        // android.R.id.home.
        tvToolBar.setNavigationIcon(R.drawable.nav_left)
        tvToolBar.title = ""
        tvToolBar.subtitle = ""
        setSupportActionBar(tvToolBar)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Finishes the screen but still returns the superclass result.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private var CAMPAIGN_DATA = "campaignData"

        fun newIntent(context: Context, data: Campaign): Intent{
            val intent = Intent(context, PromotionDetailActivity::class.java)
            intent.putExtra(CAMPAIGN_DATA, data)
            return intent
        }
    }
}
