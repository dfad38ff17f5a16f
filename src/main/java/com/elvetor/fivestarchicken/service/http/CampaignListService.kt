package com.elvetor.fivestarchicken.service.http

import com.elvetor.fivestarchicken.dao.campaign.ResponseCampaignList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface CampaignListService {
    /**
     * One page (from 1) of the campaigns, with the member's reward states; needs no token.
     */
    @GET("campaigns")
    fun getCampaignList(@Query("member_id") memberId: String, @Query("merchant_id") merchantId: String, @Query("page") page: Int): Call<ResponseCampaignList>
}
