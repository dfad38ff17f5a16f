/*
 * Shows the detail screen for one redeemed reward passed in through the fragment arguments:
 * period, title, HTML detail, terms, reward code and its QR image. setUpInstance pulls the reward
 * out of the arguments, and setUpView fills the text and then chooses an active or inactive look.
 * The choice depends on whether the reward was used and whether its use window has passed. That
 * window runs from the redeem time plus a timeout, corrected by a stored time offset. While the
 * window is open, a CountDownTimer rewrites the expiry text every second and switches to the
 * inactive look when it ends; onDestroyView cancels it.
 */
package com.elvetor.fivestarchicken.ui.historydetail.view

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.base.BaseItem
import com.elvetor.fivestarchicken.dao.history.Redeem
import com.elvetor.fivestarchicken.extension.convertToDate
import com.elvetor.fivestarchicken.extension.convertToDateFormat
import com.elvetor.fivestarchicken.extension.formatdate
import com.elvetor.fivestarchicken.extension.formatdateTomillionsec
import com.elvetor.fivestarchicken.extension.grayPic
import com.elvetor.fivestarchicken.extension.loadImg
import com.elvetor.fivestarchicken.extension.setTagHtml
import com.elvetor.fivestarchicken.helper.Contextor
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.ui.historydetail.contract.IHistoryDetailView
import com.elvetor.fivestarchicken.ui.historydetail.presenter.HistoryDetailPresenter

import java.text.SimpleDateFormat

import net.glxn.qrgen.android.QRCode

class HistoryDetailFragment : BaseFragment<HistoryDetailPresenter>(), IHistoryDetailView {
    /**
     * Set only by setUpInstance, and only when the argument is a Redeem; every other method reads
     * it, so reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var dataRedeem: Redeem
    /**
     * Non-null only once the use-window timer has started, so onDestroyView can stop it.
     */
    private var countDown: CountDownTimer? = null
    private lateinit var data: BaseItem
    /**
     * Built in setUpView and joined with term2 into the terms text.
     */
    private var term1: String = ""
    private var term2: String = ""

    override fun onCreatePresenter(): HistoryDetailPresenter? {
        return HistoryDetailPresenter.create(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_history_detail
    }

    override fun setUpInstance() {
        // A missing argument falls back to an empty BaseItem, which leaves dataRedeem unset.
        data = arguments?.getParcelable(REDEEM_DATA) ?: BaseItem()
        if (data is Redeem) {
            dataRedeem = data as Redeem
        }
    }

    /**
     * Relies on dataRedeem having been set by setUpInstance.
     */
    override fun setUpView() {
        val enStartDate = dataRedeem.startDate ?: ""
        val enEndDate = dataRedeem.endDate ?: ""
        requireView().findViewById<TextView>(R.id.tv_content_date_history).text =
            try {
                // The same formatter parses the start date and is then switched by applyPattern to
                // day plus full month name; the end date goes through formatdate. Any parse or
                // format failure leaves the period text empty.
                val sdfIn = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val startDate = sdfIn.parse(enStartDate)
                sdfIn.applyPattern("d MMMM").let {
                    Contextor.get().context.getString(
                        R.string.txt_btn_promotion_detail_datatime,
                        sdfIn.format(startDate),
                        enEndDate.formatdate()
                    )
                }
            } catch (e: Exception) {
                ""
            }

        with(requireView().findViewById<View>(R.id.include_history_header)) {
            findViewById<TextView>(R.id.tv_content_banner).text = dataRedeem.campaignName?.th ?: ""
        }
        requireView().findViewById<TextView>(R.id.tv_content_history).setTagHtml(
            dataRedeem.detail?.th ?: ""
        )

        if (dataRedeem != null) {
            // The limit type "NONE" picks the unlimited wording; any other value puts
            // redeemLimitValue, as an Int, into the limited wording.
            term1 = if (dataRedeem.redeemLimitType == "NONE") {
                getString(R.string.txt_btn_promotion_detail_term1_Nonlimit)
            } else {
                getString(
                    R.string.txt_btn_promotion_detail_term1_limit, dataRedeem.redeemLimitValue?.toInt()
                )
            }
            term2 = getString(R.string.txt_btn_promotion_detail_term2, dataRedeem.rewardQty?.toInt())

        }

        requireView().findViewById<TextView>(R.id.tv_content_term_history).text = getString(
            R.string.txt_btn_promotion_detail_term,
            term1,
            term2
        )
        // A null useAt means the reward is unused, so the timed window applies; otherwise the else
        // branch shows the use date.
        if (dataRedeem.useAt==null) {

            // Absolute deadline in epoch milliseconds: redeem time plus useTimeout seconds times
            // 1000, so a timeout of 900 adds 900,000 ms. A missing redeem date or timeout counts
            // as 0.
            val timeremain =
                (dataRedeem.redeemDate?.formatdateTomillionsec() ?: 0) + ((dataRedeem.useTimeout?.toLong()
                    ?: 0) * 1000)
            // The stored offset is a string parsed with toLong, which throws if it is not numeric.
            // Expired when deadline − now + offset < 0, e.g. deadline 60,000 ms ahead with an
            // offset of −90,000 gives −30,000.
            if (timeremain - System.currentTimeMillis() + PrefProvider.get().getString(PREFs.differentTime)
                    .toLong() < 0
            ) {
                //time disable
                setDetailDeactive()
                requireView().findViewById<TextView>(R.id.text_history_exp).text =
                    getString(R.string.txt_history_detail_time_text, getString(R.string.txt_history_detail_expire))

            } else {
                //time enable
                setDetailActive()
                // Works out to deadline − now + offset, the same quantity checked above, so the
                // countdown starts at the time still left.
                val txtLimit =
                    timeremain - (System.currentTimeMillis() + PrefProvider.get().getString(PREFs.differentTime).toLong() * -1)
                // Ticks once per second until the remaining time runs out.
                countDown = object : CountDownTimer(txtLimit, 1000) {
                    override fun onFinish() {
                        // Runs when the countdown ends, turning the screen into its expired state
                        // without reopening it.
                        setDetailDeactive()
                        requireView().findViewById<TextView>(R.id.text_history_exp).text =
                            getString(R.string.txt_history_detail_time_text, getString(R.string.txt_history_detail_expire))
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        requireView().findViewById<TextView>(R.id.text_history_exp).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.text_history_exp)
                            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                        // 86,400,000 ms is one day: with more than a day left the text shows the
                        // deadline itself, otherwise the remaining duration.
                        if (millisUntilFinished > 86400000) {
                            requireView().findViewById<TextView>(R.id.text_history_exp).text =
                                (getString(R.string.txt_history_detail_time_text, timeremain.convertToDateFormat()))

                        } else {
                            requireView().findViewById<TextView>(R.id.text_history_exp).text =
                                (getString(R.string.txt_history_detail_time_text, millisUntilFinished.convertToDate()))
                        }
                    }
                }.start()
            }

        } else {

            // Used reward: greyed out, with the use date in place of an expiry.
            setDetailDeactive()
            requireView().findViewById<TextView>(R.id.text_history_exp).text = getString(
                R.string.txt_history_detail_exp_disable,
                dataRedeem.useDate?.formatdate()
            )
        }
    }

    /**
     * Full-colour look for a reward still usable: banner image, active status background, QR
     * bitmap and code text. It also sets an expiry text from redeemExpireDate, which the timer's
     * ticks then replace.
     */
    private fun setDetailActive() {
        with(requireView().findViewById<View>(R.id.include_history_header)) {
            findViewById<ImageView>(R.id.img_banner).loadImg(
                dataRedeem.imgUrl,
                context,
                R.drawable.def_img_big
            )
            findViewById<TextView>(R.id.tv_content_banner).setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorblackNonop
                )
            )


        }
        requireView().findViewById<RelativeLayout>(R.id.rel_bg_history_status)
            .setBackgroundResource(R.drawable.coderedeem)
        requireView().findViewById<TextView>(R.id.text_history_bg_status).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorblackNonop
            )
        )
        // Encodes the reward code into a QR bitmap for scanning.
        requireView().findViewById<ImageView>(R.id.qr_history_code)
            .setImageBitmap(QRCode.from(dataRedeem.rewardCode).bitmap())
        requireView().findViewById<TextView>(R.id.text_history_bg_code).text = dataRedeem.rewardCode
        requireView().findViewById<TextView>(R.id.text_history_bg_code).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )
        requireView().findViewById<TextView>(R.id.text_history_exp).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorblackNonop
            )
        )
        requireView().findViewById<TextView>(R.id.text_history_exp).text = getString(
            R.string.txt_history_detail_exp,
            dataRedeem.redeemExpireDate?.formatdate()
        )
    }

    /**
     * Greyed look for used or expired rewards. It leaves the expiry wording to the caller and sets
     * only its colour.
     */
    private fun setDetailDeactive() {


        requireView().findViewById<TextView>(R.id.text_history_exp).visibility = View.VISIBLE
        // The QR image is hidden, so the bitmap set further down is never shown.
        requireView().findViewById<ImageView>(R.id.qr_history_code).visibility = View.GONE

        with(requireView().findViewById<View>(R.id.include_history_header)) {
            findViewById<ImageView>(R.id.img_banner).loadImg(
                dataRedeem.imgUrl,
                context,
                R.drawable.def_img_big
            )
            // Applied after the same image load as the active look, giving the banner its grey
            // appearance.
            findViewById<ImageView>(R.id.img_banner).grayPic()
            findViewById<TextView>(R.id.tv_content_banner).setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorblackNonop
                )
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.rel_bg_history_status)
            .setBackgroundResource(R.drawable.coderedeem_done)
        requireView().findViewById<TextView>(R.id.text_history_bg_status).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorTextdisable
            )
        )
        requireView().findViewById<ImageView>(R.id.qr_history_code)
            .setImageBitmap(QRCode.from(dataRedeem.rewardCode).bitmap())
        requireView().findViewById<TextView>(R.id.text_history_bg_code).text = dataRedeem.rewardCode
        requireView().findViewById<TextView>(R.id.text_history_bg_code).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorTextdisable
            )
        )
        requireView().findViewById<TextView>(R.id.text_history_exp).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )
    }

    /**
     * Cancelling stops ticks that would call requireView, which throws once the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDown?.cancel()
    }

    companion object {
        /**
         * Bundle key shared by newInstance and setUpInstance.
         */
        val REDEEM_DATA = "redeemdataDetail"
        /**
         * Pass a Redeem, since setUpInstance ignores any other BaseItem.
         */
        fun newInstance(redeem: BaseItem): HistoryDetailFragment {
            val bundle = Bundle().apply {
                putParcelable(REDEEM_DATA, redeem)
            }
            return HistoryDetailFragment().apply {
                arguments = bundle
            }
        }
    }
}
