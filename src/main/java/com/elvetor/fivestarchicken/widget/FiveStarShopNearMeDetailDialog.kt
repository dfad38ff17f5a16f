/*
 * Shows one nearby shop's details in a floating card. onCreate inflates the layout. Each time the
 * dialog is shown, onStart sizes the window to 90% of the screen width with a transparent,
 * undimmed backdrop. setInformationShopDetail then fills the views from a DataNearMe.
 */
package com.elvetor.fivestarchicken.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.dao.nearme.DataNearMe
import com.elvetor.fivestarchicken.extension.convertDistanceToFormat

class FiveStarShopNearMeDetailDialog(context: Context?) : Dialog(context) {
    private var mStoreInformation: DataNearMe? = null
    /**
     * Read when the distance text is tapped, so it can be assigned before or after the data is
     * set; null makes the tap do nothing.
     */
    var onClickDistance: (() -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_shop_nearme)
    }

    override fun onStart() {
        super.onStart()
        val layoutParams = WindowManager.LayoutParams()
        window!!.apply {
            layoutParams.copyFrom(window!!.attributes)
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Integer arithmetic: a 1080 px display gives 1080 - 108 = 972 px of width, and the
            // height wraps the content.
            val displayWidth: Int = displayMetrics.widthPixels

            // dialog takes 90% of the screen width
            val dialogWindowWidth: Int = displayWidth - displayWidth * 10 / 100
            val dialogWindowHeight:Int = WindowManager.LayoutParams.WRAP_CONTENT


            layoutParams.width=dialogWindowWidth
            layoutParams.height = dialogWindowHeight
            attributes = layoutParams

            //Set background transparent
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            //remove background dim
            setDimAmount(0.0f)
        }

    }

    /**
     * The views exist only after onCreate sets the layout, so call this once the dialog is
     * created, for example after show().
     */
    fun setInformationShopDetail(data: DataNearMe) {

        findViewById<TextView>(R.id.tv_name_store).text = data.outletName
        findViewById<TextView>(R.id.tv_mobile_store).text = data.mobile

        val listOutletType = data.outletType?.map { it.name }
        // Names A and B give "A,B" with no spaces; a null outletType leaves the text null.
        val strListOutletType = listOutletType?.joinToString(separator = ",")
        findViewById<TextView>(R.id.tv_outlet_type).text = strListOutletType

        findViewById<TextView>(R.id.tv_distance).text = context.getString(R.string.txt_shop_nearme_distance, data.distance?.convertDistanceToFormat())
        // Only the exact string "1" counts as open; any other value, including null, shows the
        // closed style and text.
        if (data.shopStatus == "1") {
            findViewById<TextView>(R.id.tv_outlet_status).setBackgroundResource(R.drawable.shop_open)
            findViewById<TextView>(R.id.tv_outlet_status).text = context.getString(R.string.txt_shop_nearme_status_open)
        } else {
            findViewById<TextView>(R.id.tv_outlet_status).setBackgroundResource(R.drawable.shop_close)
            findViewById<TextView>(R.id.tv_outlet_status).text = context.getString(R.string.txt_shop_nearme_status_close)
        }

        // Only the first outlet type supplies the logo; with no types, the image view is left as
        // it was.
        if (!data.outletType.isNullOrEmpty()) {
            Glide.with(context).load(data.outletType!![0].images).into(findViewById<ImageView>(R.id.img_logo_shop))
        }

        findViewById<TextView>(R.id.tv_distance).setOnClickListener {
            onClickDistance?.invoke()
        }
    }
}
