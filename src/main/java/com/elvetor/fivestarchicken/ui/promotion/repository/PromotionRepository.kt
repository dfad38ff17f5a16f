/*
 * Fetches one page of campaigns for a member and merchant through HttpProvider's campaign service
 * and reports it to a listnerCallback. The first lambda given to go forwards the result to
 * onSuccess, and the second forwards the error string to onFail.
 */
package com.elvetor.fivestarchicken.ui.promotion.repository

import com.elvetor.fivestarchicken.base.IBaseRepository
import com.elvetor.fivestarchicken.dao.campaign.ResponseCampaignList
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback

class PromotionRepository : IBaseRepository {

    fun getCampaignList(memberId:String,merchantId:String,page:Int,listner: listnerCallback<ResponseCampaignList>){
        HttpProvider.get().campaignServiceOnlylist().getCampaignList(memberId,merchantId,page).go(
            {result->run{
                listner.onSuccess(result)
            }
            },
            {errorString -> listner.onFail(errorString)}
        )
    }
}
