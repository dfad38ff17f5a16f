/*
 * Shows nearby shops in a RecyclerView, one item_shop_nearme row per DataNearMe. The caller fills
 * listShopData and sets onClickItem. onBindViewHolder wires the row's click and passes the row to
 * setUpView. setUpView sets the open or closed badge, name, phone, comma-joined outlet-type names
 * and formatted distance, and loads the first outlet type's image through Glide.
 */
package com.elvetor.fivestarchicken.ui.nearme.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.dao.nearme.DataNearMe
import com.elvetor.fivestarchicken.extension.convertDistanceToFormat

class ShopListAdapter : RecyclerView.Adapter<ShopListAdapter.ShopListViewHolder>() {
    var onClickItem: ((DataNearMe) -> Unit)? = null
    /**
     * The adapter never observes this list, so callers must call a notify method after changing
     * it.
     */
    var listShopData = ArrayList<DataNearMe>()
    override fun getItemCount(): Int {
        return listShopData.size
    }

    override fun onBindViewHolder(holder: ShopListViewHolder, position: Int) {
        holder.itemView?.setOnClickListener {
            // The index is the one captured at bind time, so rows must be rebound after inserts or
            // removals for a click to report the matching shop.
            onClickItem?.invoke(listShopData[position])
        }
        setUpView(holder, listShopData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopListViewHolder {
        return ShopListViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_shop_nearme,
                parent,
                false
            )
        )
    }

    fun setUpView(holder: ShopListViewHolder, data: DataNearMe) {
        // apply on the row's context lets getString and Glide.with(this) use that context.
        holder.itemView.context.apply {
            // Only the exact string "1" counts as open; any other value, null included, shows the
            // closed badge and text.
            if (data.shopStatus == "1") {
                holder.itemView.findViewById<TextView>(R.id.tv_outlet_status)
                    .setBackgroundResource(R.drawable.shop_open)
                holder.itemView.findViewById<TextView>(R.id.tv_outlet_status).text =
                    getString(R.string.txt_shop_nearme_status_open)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_outlet_status)
                    .setBackgroundResource(R.drawable.shop_close)
                holder.itemView.findViewById<TextView>(R.id.tv_outlet_status).text =
                    getString(R.string.txt_shop_nearme_status_close)
            }

            holder.itemView.findViewById<TextView>(R.id.tv_name_store).text = data.outletName
            holder.itemView.findViewById<TextView>(R.id.tv_mobile_store).text = data.mobile

            // Outlet types named A and B give "A,B". A null outletType leaves the text null, and
            // the TextView shows empty.
            val listDataOutlet = data.outletType?.map { it.name }?.joinToString(",")
            holder.itemView.findViewById<TextView>(R.id.tv_outlet_type).text =
                listDataOutlet
            // The formatted distance is inserted into the txt_shop_nearme_distance template.
            holder.itemView.findViewById<TextView>(R.id.tv_distance).text = getString(
                R.string.txt_shop_nearme_distance,
                data.distance?.convertDistanceToFormat()
            )

            // Only the first outlet type's image becomes the logo. A null or empty list starts no
            // image load.
            data.outletType?.let { listOutletTye ->
                if (listOutletTye.isNotEmpty()) {
                    listOutletTye.get(0).let { dataOutlet ->
                        Glide.with(this).load(dataOutlet.images)
                            .into(holder.itemView.findViewById<ImageView>(R.id.img_logo_shop))
                    }


                }
            }


        }
    }

    /**
     * itemView is declared nullable, but !! throws a NullPointerException if a null view is
     * passed.
     */
    class ShopListViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
}
