/*
 * Shows a single campaign handed in through the fragment arguments and lets the user redeem its
 * first reward. newInstance packs the campaign into a Bundle, and setUpInstance reads it back and
 * picks the reward. Because campaign is lateinit, setUpInstance must run before setUpView.
 * setUpView fills in the banner, the detail HTML, the date range and the terms, and wires the
 * redeem button only for an ACTIVE reward. A click sends a request through the presenter and shows
 * a loading dialog, which redeemCampaginSuccess or redeemCampaginFail then dismisses.
 */
package com.elvetor.fivestarchicken.ui.promotion_detail.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.dao.campaign.Campaign
import com.elvetor.fivestarchicken.dao.campaign.CampaignReward
import com.elvetor.fivestarchicken.dao.campaign.RequestCampaignRedeem
import com.elvetor.fivestarchicken.dao.campaign.ResponseCampaignRedeem
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.eventbus.Redeemlister
import com.elvetor.fivestarchicken.extension.formatdate
import com.elvetor.fivestarchicken.extension.loadImg
import com.elvetor.fivestarchicken.extension.setTagHtml
import com.elvetor.fivestarchicken.helper.Contextor
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.ui.promotion_detail.contract.IPromotiondetailView
import com.elvetor.fivestarchicken.ui.promotion_detail.presenter.PromotiondetailPresenter
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import com.elvetor.fivestarchicken.widget.FiveStarRedeemDialog
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat

class PromotionDetailFragment : BaseFragment<PromotiondetailPresenter>(), IPromotiondetailView {

    companion object {
        private const val CAMPAIGN_DATA = "campaignDataFragment"
        fun newInstance(campaign: Campaign): PromotionDetailFragment {
            val frag = PromotionDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable(CAMPAIGN_DATA, campaign)
            frag.arguments = bundle
            return frag
        }
    }

    private lateinit var campaign: Campaign
    private var campaignReward = CampaignReward()
    /**
     * Read once when the fragment is constructed. The request reads it through safe calls, so a
     * missing profile sends a null member id and first name.
     */
    private val userProfile = PrefProvider.get().getObject(PREFs.myprofile, ProfileUser::class.java)
    private var term1 = ""
    private var term2 = ""
    override fun onCreatePresenter(): PromotiondetailPresenter? {
        return PromotiondetailPresenter.create(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_promotion_detail
    }

    override fun setUpInstance() {
        // With no argument the screen falls back to an empty Campaign instead of crashing.
        campaign = arguments?.getParcelable(CAMPAIGN_DATA) ?: Campaign()
        if (!campaign.campaignRewards.isNullOrEmpty()) {
            // Only the first reward is used. With an empty or null list the default CampaignReward
            // stays in place.
            campaignReward = campaign.campaignRewards?.get(0) ?: CampaignReward()
        }
    }

    override fun setUpView() {
        val banner = requireView().findViewById<View>(R.id.promotion_detail_banner)
        banner.findViewById<ImageView>(R.id.img_banner).loadImg(
                campaign.imageUrl,
                banner.context,
                R.drawable.def_img_big)
        banner.findViewById<TextView>(R.id.tv_content_banner).text = campaign.name?.th ?: ""

        campaign.detail?.let {
            requireView().findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_title)
                .setTagHtml(it.th ?: "")
        }
        val textDate = requireView().findViewById<TextView>(R.id.tv_content)
        val startDate = campaign.startDate ?: ""
        val endDate = campaign.endDate ?: ""
        var strdate = ""
        try {
            // The start date is parsed with this pattern and then re-formatted by the same
            // formatter as day plus full month name. The end date goes through the formatdate
            // extension instead.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val edate = sdf.parse(startDate)
            sdf.applyPattern("d MMMM")
            strdate = Contextor.get().context.getString(R.string.txt_btn_promotion_detail_datatime,
                sdf.format(edate),
                endDate.formatdate())
        } catch (e: Exception) {
            // an unparsable date leaves the date text empty
        }
        textDate.text = strdate
        // term 1 and term 2
        if (!campaign.campaignRewards.isNullOrEmpty()) {
            val reward = campaign.campaignRewards?.get(0)
            // The limit type "NONE" selects the unlimited wording. Any other type shows
            // redeemLimitValue truncated by toInt, so 3.7 becomes 3.
            if (reward?.redeemLimitType == "NONE") {
                term1 = getString(R.string.txt_btn_promotion_detail_term1_Nonlimit)

            } else {
                term1 = getString(R.string.txt_btn_promotion_detail_term1_limit,
                    reward?.redeemLimitValue?.toInt())
            }
            term2 = getString(R.string.txt_btn_promotion_detail_term2, reward?.qty?.toInt())
        }
        // If the campaign has no rewards, term1 and term2 are still empty strings here, so the
        // template is filled with blanks.
        requireView().findViewById<TextView>(R.id.tv_content_term).text =
                getString(R.string.txt_btn_promotion_detail_term, term1, term2)

        // Only an ACTIVE first reward gets a click listener. For any other status the button is
        // greyed out and left without one.
        if (campaignReward.status == "ACTIVE") {
            requireView().findViewById<Button>(R.id.btn_promotion_detail_redeem).setOnClickListener {
                // The transaction id is the fixed "0", posId comes from PREFs.channel, and
                // receiptNo comes from PREFs.merchantID.
                presenter?.redeemCampaign(RequestCampaignRedeem(
                    transactionId = "0",
                    promotionId = campaign.id,
                    campaignRewardId = campaignReward.id,
                    posId = PREFs.channel,
                    merchantMemberId = userProfile?.data?.records?.id,
                    memberFirstname = userProfile?.data?.records?.firstName,
                    receiptNo = PREFs.merchantID,
                    descDisplay = 0,
                    refId = campaign.refId))
                // The dialog is shown after the request is dispatched. Both result callbacks
                // dismiss it first.
                showLoadingDialog()
            }
        } else {
            val btnReices = requireView().findViewById<Button>(R.id.btn_promotion_detail_redeem)
            btnReices.isClickable = false
            btnReices.setBackgroundResource(R.color.colorlinedivier)
        }

    }

    override fun redeemCampaginSuccess(data: ResponseCampaignRedeem) {
        dismissLoadingDialog()
        // The event is posted on the default bus before the dialog opens, so subscribers learn of
        // the redemption even if the dialog is never used.
        EventBus.getDefault().post(Redeemlister())
        redeemDialog(data)
    }

    override fun redeemCampaginFail(message: String) {
        dismissLoadingDialog()
        // context!! throws if the fragment is detached by the time the failure arrives.
        FiveStarErrorDialog(context!!, message).show()
    }

    fun redeemDialog(data: ResponseCampaignRedeem) {
        FiveStarRedeemDialog(activity, data).show()
    }


}
