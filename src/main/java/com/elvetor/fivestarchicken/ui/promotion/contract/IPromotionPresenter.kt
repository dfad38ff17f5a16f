/*
 * Contract for requesting one page of campaigns for a member and merchant.
 */
package com.elvetor.fivestarchicken.ui.promotion.contract

import com.elvetor.fivestarchicken.base.IBasePresenter

interface IPromotionPresenter : IBasePresenter {

    fun getCampaignList(memberId:String,merchantId:String,page:Int)

}
