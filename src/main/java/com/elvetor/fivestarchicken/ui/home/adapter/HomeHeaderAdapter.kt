/*
 * Supplies one banner page per NewsData entry to a ViewPager. createView inflates each page, loads
 * the entry's image into it and adds it to the container. That same view is returned as the page
 * key, which isViewFromObject matches by equality and destroyItem removes.
 */
package com.elvetor.fivestarchicken.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.dao.news.NewsData
import com.elvetor.fivestarchicken.extension.loadImg

class HomeHeaderAdapter(private val list: ArrayList<NewsData>) : PagerAdapter() {

    var listner: ((Int) -> Unit)? = null
    override fun getCount(): Int {
        return list.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return createView(container,position)
    }

    private fun createView(container: ViewGroup, position: Int): ViewGroup {
        // attachToRoot is false because the view is added to the container explicitly below, as
        // PagerAdapter expects instantiateItem to do.
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_home_headerimage, container, false) as ViewGroup
        view.findViewById<ImageView>(R.id.img_home_header).loadImg(list[position]?.image, container.context, R.drawable.def_img_big)

        // Banner clicks report the page index, not the NewsData, to listner.
        view.findViewById<ConstraintLayout>(R.id.banner_header).setOnClickListener {
            listner?.invoke(position)
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }


}
