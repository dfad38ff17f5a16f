/*
 * Declares the presenter contract for redeeming a campaign, with the outcome reported back to the
 * view.
 */
package com.elvetor.fivestarchicken.ui.promotion_detail.contract

import com.elvetor.fivestarchicken.base.IBasePresenter
import com.elvetor.fivestarchicken.dao.campaign.RequestCampaignRedeem

interface IPromotiondetailPresenter : IBasePresenter {
      fun redeemCampaign(body: RequestCampaignRedeem)
}
