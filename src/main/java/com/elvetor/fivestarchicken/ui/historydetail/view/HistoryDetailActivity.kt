/*
 * Shows one history item. The item arrives as a Parcelable extra built by newIntent and is read in
 * onCreate. It is then handed to a HistoryDetailFragment placed in fm_history_detail, next to a
 * toolbar whose navigation icon closes the screen.
 */
package com.elvetor.fivestarchicken.ui.historydetail.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseActivity
import com.elvetor.fivestarchicken.base.BaseItem
import com.elvetor.fivestarchicken.dao.history.Redeem
import kotlinx.android.synthetic.main.activity_history_detail.*

class HistoryDetailActivity : BaseActivity() {
    private lateinit var data: BaseItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_detail)
        // This must run before setupView, because setupView reads the lateinit data field and
        // would throw if it were still unset.
        setupData()
        setupView()
    }

    private fun setupData(){
        // A missing extra gives null, and the cast to a non-null BaseItem then throws, so start
        // this screen through newIntent.
        data = intent.getParcelableExtra(REDEEM_DATAHISTORY) as BaseItem
    }

    private fun setupView(){
        supportFragmentManager.beginTransaction().replace(R.id.fm_history_detail, HistoryDetailFragment.newInstance(data)).commit()
        history_detail_title.setTitleText(getString(R.string.txt_history_detail_title))
        val toolbar: Toolbar = history_detail_title.findViewById(R.id.defaultToolbar)
        toolbar.setNavigationIcon(R.drawable.nav_left)
        // Blanks the action bar's own title and subtitle so that only the text set on
        // FiveStarToolbar shows.
        toolbar.title = ""
        toolbar.subtitle = ""
        setSupportActionBar(toolbar)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            // The event still falls through to super after this call.
            finishWithResult()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val REDEEM_DATAHISTORY = "redeemData"
        fun newIntent(context: Context, redeemDetail: BaseItem): Intent {
            Log.d("dksaodkosakov","ee "+redeemDetail.typebaseItem)
            val intent = Intent(context, HistoryDetailActivity::class.java)
            intent.putExtra(REDEEM_DATAHISTORY, redeemDetail)
            return intent
        }
    }

    private fun shareContent(){
        // This only works when the item is a Redeem; any other BaseItem subtype throws
        // ClassCastException here.
        val redeem = data as Redeem
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, redeem.campaignName)
        sharingIntent.type = "text/plain"
        startActivity(Intent.createChooser(sharingIntent, "Share Campaign"))
    }
}
