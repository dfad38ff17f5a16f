/*
 * Shows a list of nearby shops in a vertical RecyclerView and starts map navigation to a tapped
 * shop. newInstance stores the list in the fragment arguments under "DataNearMe", and setUpView
 * reads it back into a ShopListAdapter. The adapter's item click goes to gotoGoogleMap, which
 * builds a navigation URI from the shop's coordinates.
 */
package com.elvetor.fivestarchicken.ui.nearme.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.dao.nearme.DataNearMe
import com.elvetor.fivestarchicken.ui.nearme.adapter.ShopListAdapter
import com.elvetor.fivestarchicken.ui.nearme.contract.IShopListView
import com.elvetor.fivestarchicken.ui.nearme.presenter.ShopListPresenter

class ShopListFragment : BaseFragment<ShopListPresenter>(), IShopListView {

    companion object {
        fun newInstance(list: ArrayList<DataNearMe>?): ShopListFragment {
            val args = Bundle()
            // A null list is stored as null; setUpView then substitutes an empty list.
            args.putParcelableArrayList("DataNearMe", list)
            val fragment = ShopListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreatePresenter(): ShopListPresenter? =
            ShopListPresenter.create(this)

    override fun getLayout() = R.layout.fragment_shoplist

    override fun setUpInstance() {

    }

    override fun setUpView() {
        val adapter = ShopListAdapter()
        val listData = arguments?.getParcelableArrayList<DataNearMe>("DataNearMe")
                ?: arrayListOf<DataNearMe>()
        adapter.listShopData = listData
        adapter.onClickItem = {
            gotoGoogleMap(it)
        }

        // requireView throws if the view is not created yet, so this setup must run after the
        // layout is inflated.
        requireView().findViewById<RecyclerView>(R.id.shopRecycleview).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.shopRecycleview).adapter = adapter
    }


    // Opens Google Maps navigation to the shop, only if the Maps app can handle it
    override fun gotoGoogleMap(dataNearMe: DataNearMe): Boolean {
        // Latitude 13.75 and longitude 100.5 give "google.navigation:q=13.75,100.5".
        val gmmIntentUri = Uri.parse("google.navigation:q=${dataNearMe.shopLatitude},${dataNearMe.shopLongtitude}")
        val mapIntent = Intent(Intent.ACTION_VIEW,gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        // resolveActivity returns null when no installed Maps app can handle the URI, and then
        // nothing is opened.
        if (mapIntent.resolveActivity(activity!!.packageManager)!=null){
            openActicity(mapIntent,false)
        }
        // Returns true whether or not navigation was started.
        return true
    }

}
