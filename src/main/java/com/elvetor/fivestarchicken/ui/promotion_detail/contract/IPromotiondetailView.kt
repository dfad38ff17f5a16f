/*
 * Callbacks a view receives when a campaign redemption succeeds, with the response, or fails, with
 * a message.
 */
package com.elvetor.fivestarchicken.ui.promotion_detail.contract

import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.campaign.ResponseCampaignRedeem

interface IPromotiondetailView : IBaseView {
    fun redeemCampaginSuccess(data: ResponseCampaignRedeem)
    fun redeemCampaginFail(message: String)
}
