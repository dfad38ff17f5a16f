package com.elvetor.fivestarchicken.dao.campaign

import com.google.gson.annotations.SerializedName

/**
 * Redeem request body for one reward of one campaign, made for the given member.
 */
data class RequestCampaignRedeem(
    @SerializedName("transaction_id") var transactionId: String,
    @SerializedName("promotion_id") var promotionId: String?,
    @SerializedName("campaign_reward_id") var campaignRewardId: String?,
    @SerializedName("pos_id") var posId: String,
    @SerializedName("merchant_member_id") var merchantMemberId: String?,
    @SerializedName("member_firstname") var memberFirstname: String?,
    @SerializedName("receipt_no") var receiptNo: String,
    @SerializedName("desc_display") var descDisplay: Int,
    @SerializedName("ref_id") var refId: String?
)
