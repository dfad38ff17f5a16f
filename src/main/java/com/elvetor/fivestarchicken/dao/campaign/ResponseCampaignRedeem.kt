/*
 * Carries a redemption result: its id, reward code, time-out, channel and dates, with money values
 * kept as strings rather than numbers.
 */
package com.elvetor.fivestarchicken.dao.campaign

data class ResponseCampaignRedeem(
    var redemption_id: String? = "",
    var reward_code : String? = "",
    var use_time_out : Int? = 0,
    var marketing : String? = "",
    var channel: String? = "",
    var redeem_date_time: String? = "",
    var redeem_expire_date: String? = "",
    var redeem_value : String? = "",
    var redeem_net_value: String? = "",
    var redeem_tax_amount: String? = ""
)
