/*
 * Feeds a RecyclerView whose rows are a swiping banner header, news cards and a loading footer,
 * and picks each row's layout from the item's typebaseItem value. Callers replace all rows with
 * setList and append pages with setPagination. They wrap each page load in addLogindFooter and
 * removeLoadingFooter, where a null entry stands for the footer row. Binding a Records item puts
 * its data into a ViewPager through a HomeHeaderAdapter and starts a Timer that advances the
 * pager; currentPage is shared by that timer, onPageSelected and setList.
 */
package com.elvetor.fivestarchicken.ui.home.adapter

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseItem
import com.elvetor.fivestarchicken.dao.news.NewsData
import com.elvetor.fivestarchicken.dao.news.Records
import com.elvetor.fivestarchicken.extension.loadImg
import com.rd.PageIndicatorView
import java.util.Timer
import java.util.TimerTask

class HomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ViewPager.OnPageChangeListener {

    private var context: Context? = null
    /**
     * Entries may be null because a null marks the loading footer row; every other entry is a
     * header or news item.
     */
    private var list: ArrayList<BaseItem?> = ArrayList()
    var listner: ((NewsData) -> Unit)? =  null
    /**
     * Gates autoSwip so the timer task is scheduled once per setList; binding the header row again
     * afterwards adds no further task.
     */
    private var initfirst: Boolean = true
    /**
     * The next page the timer shows.
     */
    var currentPage = 0
    val timer: Timer by lazy {Timer()}
    private var swipTask: TimerTask? = null
    val DELAY_MS: Long = 500 //delay in milliseconds before task is to be executed
    val PERIOD_MS: Long = 3000
    private class HomeHeaderviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    private class HomeItemviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setList(list: ArrayList<BaseItem>){
        /**
         * Copies into a fresh list, so later changes to the caller's list do not reach the
         * adapter; initfirst is reset so the next header bind schedules auto-swipe again.
         */
        this.list = ArrayList()
        this.list.addAll(list)
        this.initfirst = true
        this.currentPage = 0 //reset currentPage
        notifyDataSetChanged()
    }

    fun setPagination(list: ArrayList<BaseItem>){
        this.list.addAll(ArrayList<BaseItem>().apply { addAll(list) })
        notifyDataSetChanged()
    }

    fun addLogindFooter(){
        // The null appended at the end is turned into the loading footer row by getItemViewType.
        this.list.add(null)
        notifyDataSetChanged()
    }

    fun removeLoadingFooter(){
        if (list.size > 0){
            val position = list.size - 1
            // Only a trailing null is removed; on an empty list, or when the last entry is a real
            // item, nothing changes.
            if (list[position] == null) {
                list.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        list[position]?.let { item ->
            when(item) {
                is Records -> {
                    with(holder.itemView) {
                        val vp = findViewById<ViewPager>(R.id.vp_home)
                        val pageIndicatorView = findViewById<PageIndicatorView>(R.id.pageIndicatorView)
                        val homeHeaderAdapter = HomeHeaderAdapter(item.data ?: ArrayList())
                        vp?.adapter = homeHeaderAdapter
                        pageIndicatorView?.setViewPager(vp)
                        autoSwip(vp, (item.data?.size ?: 0))
                    }
                }

                is NewsData -> {
                    with(holder.itemView) {
                        findViewById<CardView>(R.id.home_item_detail).setOnClickListener {
                            listner?.invoke(item)
                        }
                        findViewById<TextView>(R.id.item_home_desc).apply {
                            text = item.name
                        }

                        findViewById<ImageView>(R.id.item_home_imgBanner).loadImg(
                            item.image,
                            this.context,
                            R.drawable.def_img_big
                        )
                    }
                }

                else -> {
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.context = parent.context
        // 0 and 1 come from typebaseItem; 3, the footer, and any other value fall through to the
        // footer layout.
        return when (viewType) {
            0 -> HomeHeaderviewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_headerviewpager, parent, false))
            1 -> HomeItemviewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_detail, parent, false))
            else -> HomeItemviewHolder(LayoutInflater.from(parent.context).inflate(R.layout.footer_loading, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // a null entry is the loading footer
        if (list[position] == null){
            return 3
        }
        return list[position]?.typebaseItem ?: 4
    }

    private fun autoSwip(viewPager: ViewPager, limitpage: Int) {
        if (initfirst){
            initfirst = false
            // The listener and task of an earlier setList go first, so only one timer swipes.
            viewPager.removeOnPageChangeListener(this)
            viewPager.addOnPageChangeListener(this)
            swipTask?.cancel()
            // Handler() binds to the calling thread's looper, which is the UI thread during
            // binding, so the timer thread posts page changes back to it instead of touching the
            // view itself.
            val handler = Handler()
            val update  = Runnable {
                // Wraps before advancing: with limitpage 3, ticks show pages 0, 1 and 2, then
                // currentPage reaches 3, resets to 0 and the cycle repeats.
                if (currentPage == limitpage){
                    currentPage = 0
                }
                viewPager.setCurrentItem(currentPage++, true)
            }
            timer.schedule(object : TimerTask() {
                override fun run() {
                    handler.post(update)
                }
            }.also { swipTask = it }, DELAY_MS, PERIOD_MS)

        }

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Sets currentPage to the page after the one shown, so after a manual swipe the next timer
        // tick continues from there. A tick's own selection arrives here too, within setCurrentItem.
        currentPage = position + 1
    }

}
