/*
 * Hosts the terms screen. newIntent packs a from-register flag and an optional login request into
 * extras. onCreate reads them back and passes both to a TermFragment placed in fm_term. It then
 * sets up a toolbar whose close menu item finishes the activity.
 */
package com.elvetor.fivestarchicken.ui.termandcondition.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseActivity
import com.elvetor.fivestarchicken.dao.login.RequestLogin
import com.elvetor.fivestarchicken.widget.FiveStarToolbar

class TermActivity : BaseActivity() {
    private var fromregister: Boolean = false
    private var request: RequestLogin? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_term)
        // The keys match those written by newIntent; a missing request reads as null and a missing
        // flag as false.
        request = intent.getParcelableExtra<RequestLogin?>(requestFacebook)
        fromregister = intent.getBooleanExtra(fromRegisterpage, false)
        // Runs on every creation, so a recreated activity replaces any restored fragment with a
        // fresh one.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fm_term, TermFragment.newInstance(fromregister, request))
                .commit()
        setupView()

    }

    private fun setupView() {
        findViewById<FiveStarToolbar>(R.id.term_title).setTitleText(getString(R.string.txt_term_header))
        val toolbarwall: FiveStarToolbar = findViewById<FiveStarToolbar>(R.id.term_title)
        val toolbar: Toolbar = toolbarwall.findViewById<Toolbar>(R.id.defaultToolbar)
        // Blanking the inner Toolbar's title and subtitle leaves only the text set on
        // FiveStarToolbar once it becomes the action bar.
        toolbar.title = ""
        toolbar.subtitle = ""
        setSupportActionBar(toolbar)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_close -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val fromRegisterpage = "FROMTORegister"
        val requestFacebook ="REQUEST_FACEBOOK"
        fun newIntent(context: Context, fromRegister: Boolean,request : RequestLogin?): Intent {
            val intent = Intent(context, TermActivity::class.java)
            // RequestLogin is Parcelable, so this takes the Parcelable overload of putExtra; a null
            // request is stored as null.
            intent.putExtra(requestFacebook,request)
            intent.putExtra(fromRegisterpage, fromRegister)
            return intent
        }
    }

}
