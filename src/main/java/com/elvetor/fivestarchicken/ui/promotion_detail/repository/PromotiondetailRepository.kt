/*
 * Sends a campaign redeem request through the shared HTTP provider's campaign service and reports
 * the outcome to the caller's listener.
 */
package com.elvetor.fivestarchicken.ui.promotion_detail.repository

import com.elvetor.fivestarchicken.base.IBaseRepository
import com.elvetor.fivestarchicken.dao.campaign.RequestCampaignRedeem
import com.elvetor.fivestarchicken.dao.campaign.ResponseCampaignRedeem
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback

class PromotiondetailRepository : IBaseRepository {
    fun redeemCampaign(body: RequestCampaignRedeem, listner: listnerCallback<ResponseCampaignRedeem>) {
        // The success lambda forwards the response to onSuccess; the error lambda forwards its
        // message string to onFail.
        HttpProvider.get().campaignService().redeemCampaign(body).go({ redeem ->
            listner.onSuccess(redeem)
        }, { error ->
            listner.onFail(error)
        }, HttpProvider.get().campaignService().redeemCampaign(body))
    }
}
