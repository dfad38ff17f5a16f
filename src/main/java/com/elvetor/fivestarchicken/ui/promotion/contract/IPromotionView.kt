/*
 * Contract the view implements to receive a campaign list response or a failure message.
 */
package com.elvetor.fivestarchicken.ui.promotion.contract

import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.campaign.ResponseCampaignList

interface IPromotionView : IBaseView {
    fun getCampaignSuccess(data:ResponseCampaignList)
    fun getCampaignFail(massage:String)
}
