package com.elvetor.fivestarchicken.service.http

import com.elvetor.fivestarchicken.dao.campaign.RequestCampaignRedeem
import com.elvetor.fivestarchicken.dao.campaign.ResponseCampaignRedeem
import com.elvetor.fivestarchicken.dao.history.ResponseHistory
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Both calls need the access token; the server answers 401 without a valid one.
 */
interface CampaignService {
    /**
     * One page (from 1) of the member's redeems, newest first.
     */
    @GET("redeems")
    fun redeemHistory(@Query("member_id") memberId: String, @Query("merchant_id") merchantId: String, @Query("page") page: Int): Call<ResponseHistory>

    @POST("campaigns/redeem")
    fun redeemCampaign(@Body body: RequestCampaignRedeem): Call<ResponseCampaignRedeem>
}
