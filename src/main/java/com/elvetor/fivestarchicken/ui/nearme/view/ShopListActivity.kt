/*
 * Hosts the near-me shop list. Callers build the launch intent with newIntent, and onCreate passes
 * that list to a ShopListFragment placed in fm_shop_list. setupView then makes the embedded
 * toolbar the action bar, and its back icon closes the screen.
 */
package com.elvetor.fivestarchicken.ui.nearme.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseActivity
import com.elvetor.fivestarchicken.dao.nearme.DataNearMe

import kotlinx.android.synthetic.main.activity_shoplist.*

class ShopListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shoplist)

        // Reads the same "DataNearMe" key that newIntent writes; if the extra is missing this is
        // null and the fragment shows an empty list.
        val dataNearMe = intent.getParcelableArrayListExtra<DataNearMe>("DataNearMe")
        val shopListFragment = ShopListFragment.newInstance(dataNearMe)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fm_shop_list, shopListFragment)
            .commit()
        setupView()

    }

    companion object {

        fun newIntent(context: Context, list: ArrayList<DataNearMe>): Intent {
            val intent = Intent(context, ShopListActivity::class.java)
            intent.putExtra("DataNearMe", list)
            return intent
        }
    }

    private fun setupView() {
        shop_list_title.setTitleText(getString(R.string.txt_shop_list_title))
        // The toolbar sits inside shop_list_title. Its own title and subtitle are blanked so only
        // the text set on shop_list_title shows.
        val toolbar: Toolbar = shop_list_title.findViewById(R.id.defaultToolbar)
        toolbar.setNavigationIcon(R.drawable.nav_left)
        toolbar.title = ""
        toolbar.subtitle = ""

        setSupportActionBar(toolbar)

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // With the toolbar as the support action bar, its navigation icon arrives as
        // android.R.id.home and finishes the activity.
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
