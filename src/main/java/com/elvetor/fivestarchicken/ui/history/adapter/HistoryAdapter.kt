/*
 * Shows redeem history rows in a RecyclerView, with a loading footer for paging. Each item's
 * typebaseItem sets its view type: 3 is the footer, 0 is an active redeem that counts down to its
 * expiry, and 1 is a redeem that has already been used. Callers load the first page with
 * setinitList, then for each further page call addLogindFooter, setList and removeLoadingFooter.
 * Each holder owns one CountDownTimer. The timer is cancelled when the holder is recycled and
 * again before the holder is rebound, so a reused row never keeps ticking for an older item.
 */
package com.elvetor.fivestarchicken.ui.history.adapter

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseItem
import com.elvetor.fivestarchicken.dao.history.Redeem
import com.elvetor.fivestarchicken.extension.convertToDate
import com.elvetor.fivestarchicken.extension.convertToDateFormat
import com.elvetor.fivestarchicken.extension.formatdate
import com.elvetor.fivestarchicken.extension.formatdateTomillionsec
import com.elvetor.fivestarchicken.extension.grayPic
import com.elvetor.fivestarchicken.extension.loadImgCenterCrop
import com.elvetor.fivestarchicken.helper.PrefProvider

class HistoryAdapter() : RecyclerView.Adapter<HistoryAdapter.HistoryviewHolder>() {
    /**
     * setinitList replaces this reference with the caller's list, so later appends and footer
     * changes also modify the caller's list.
     */
    private var list: ArrayList<BaseItem> = ArrayList()
    /**
     * Called with the row's item when its header is tapped.
     */
    var listener : ((BaseItem) -> Unit)? = null
    private lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryviewHolder {
        context = parent.context
        // view type 3 is the loading footer
        return if (viewType == 3){
            // Every type other than 3 uses the detail layout and passes 0 to the holder, so its
            // init looks up the row's views.
            HistoryviewHolder(LayoutInflater.from(parent.context).inflate(R.layout.footer_loading,parent,false),3)
        }else{
            HistoryviewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_history_detail,parent,false),0)

        }
    }

    override fun onBindViewHolder(holder: HistoryviewHolder, position: Int) {
        // Footer holders have no bound views, so binding is skipped.
        if(holder.itemViewType!=3){
            holder.bind(listener,list)
        }

    }

    /**
     * A row's timer stops when its holder is recycled; the next bind starts it again.
     */
    override fun onViewRecycled(holder: HistoryviewHolder) {
        holder.countDown?.cancel()
    }

    fun setinitList(listdata: ArrayList<BaseItem>){
        list = listdata
        notifyDataSetChanged()
    }

    fun setList(listdata: ArrayList<BaseItem>){
        // Appends the next page, then refreshes the whole list.
        list.addAll(listdata)
        notifyDataSetChanged()
    }

    fun addLogindFooter() {
        // The footer's type of 3 is what getItemViewType returns, which selects the footer layout.
        list.add(BaseItem(3))
        notifyDataSetChanged()
    }

    fun removeLoadingFooter() {
        // Nothing is removed if the list is empty or its last item is not a footer.
        if (list.size > 0) {
            val position = this.list.size - 1
            val item = this.list[position]

            if (item.typebaseItem == 3) {
                this.list.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    class HistoryviewHolder(view : View, viewType : Int) : RecyclerView.ViewHolder(view) {
        var countDown : CountDownTimer? = null
        private lateinit var title : TextView
        private lateinit var status : TextView
        private lateinit var exp : TextView
        private lateinit var header : LinearLayout
        private lateinit var historytest : TextView
        private lateinit var image : ImageView

        init {
            // For footer holders the lateinit fields stay unset, so bind and setTimeoutDetail must
            // never run on them.
            if(viewType != 3){
                title = view.findViewById(R.id.history_title)
                status = view.findViewById(R.id.history_status)
                exp = view.findViewById(R.id.history_exp)
                image = view.findViewById(R.id.history_image)
                header = view.findViewById(R.id.history_header)
            }
        }

        fun bind(listener: ((BaseItem) -> Unit)?, list : ArrayList<BaseItem>) {
            val context = itemView.context
            if (itemViewType != 3) {
                // layoutPosition is read at tap time, so the tap reports the item shown in the row
                // at that moment.
                header.setOnClickListener { listener?.invoke(list[layoutPosition]) }
                when (list[layoutPosition].typebaseItem) {
                    // active redeem with a running countdown
                    0 -> {
                        val item = list[layoutPosition] as Redeem
                        // Stops any timer started for an item this holder showed earlier.
                        countDown?.cancel()
                        countDown = null
                        // A missing redeemDate leaves the start time at 0, which makes the redeem
                        // count as expired.
                        var expiredatetime = 0L
                        item.redeemDate?.let {
                            expiredatetime = it.formatdateTomillionsec()
                        }
                        var usetimeout: Long = 0L
                        item.useTimeout?.let {
                            usetimeout = it.toLong()
                        }
                        // useTimeout is in seconds: 900 becomes 900000 ms.
                        usetimeout *= 1000L //millisec
                        // res is the expiry instant in ms: redeem time plus the allowed usage
                        // time.
                        val res = expiredatetime + usetimeout
                        image.loadImgCenterCrop(item.imgUrl, context, R.drawable.def_img_thumbnail)

                        title.setTextColor(ContextCompat.getColor(context, R.color.colorblackNonop))
                        title.text = item.campaignName?.th ?: ""
                        // The stored offset is a string, and toLong throws if it is not numeric.
                        // The estimated server time is now minus the offset: with now at 10000 and
                        // an offset of 2000, the estimate is 8000.
                        val offsetfromServer = PrefProvider.get().getString(PREFs.differentTime).toLong()
                        // If no time remains at bind, the row shows as expired right away and no
                        // timer starts.
                        if (res - (System.currentTimeMillis() + (offsetfromServer * -1)) < 0L) {
                            setTimeoutDetail(context)
                        } else {
                            val millisInFuture =(res - ((System.currentTimeMillis() + (offsetfromServer * -1))))
                            // The timer runs for the remaining ms, ticks once per second, and
                            // marks the row expired when it finishes.
                            countDown = object : CountDownTimer((millisInFuture), 1000L) {
                                override fun onFinish() {
                                    setTimeoutDetail(context)
                                }
                                override fun onTick(millisUntilFinished: Long) {
                                    // Removes any gray filter left on a reused row.
                                    image.clearColorFilter()
                                    // With more than one day (86400000 ms) left, the row shows the
                                    // absolute expiry date. Otherwise it shows the remaining time.
                                    if (millisUntilFinished>86400000L){
                                        exp.text = context.getString(R.string.txt_history_detail_time_text, res.convertToDateFormat())
                                    }else{
                                        exp.text = context.getString(R.string.txt_history_detail_time_text, millisUntilFinished.convertToDate())
                                    }
                                    status.text = context.getString(R.string.txt_history_status)
                                    status.setTextColor(ContextCompat.getColor(context, R.color.colorGreenlight))
                                }
                            }
                            countDown?.start()
                        }
                    }
                    // already used redeem
                    1 -> {
                        val item = list[layoutPosition] as Redeem
                        image.loadImgCenterCrop(item.imgUrl, context, R.drawable.def_img_thumbnail)
                        // Used redeems are grayed out and show their use date in place of a
                        // countdown.
                        image.grayPic()
                        title.setTextColor(ContextCompat.getColor(context, R.color.colorblackWith60op))
                        title.text = item.campaignName?.th ?: ""
                        status.text = context.getString(R.string.txt_history_status_used)
                        status.setTextColor(ContextCompat.getColor(context, R.color.colorblackWith60op))
                        // If useDate is null, formatdate is not called and null is formatted into
                        // the string.
                        exp.text = context.getString(R.string.txt_history_time_used, item.useDate?.formatdate())
                        exp.setTextColor(ContextCompat.getColor(context, R.color.colorblackWith60op))

                    }
                }
            }
        }
        /**
         * Both the expired-at-bind path and the timer's onFinish call this method.
         */
        fun setTimeoutDetail(context: Context) {
            image.grayPic()
            status.text = context.getString(R.string.txt_history_detail_expire)
            status.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray))
            // Clears the countdown text left by earlier ticks.
            exp.text = ""
        }
    }
    override fun getItemViewType(position: Int): Int {
        return list[position].typebaseItem
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
