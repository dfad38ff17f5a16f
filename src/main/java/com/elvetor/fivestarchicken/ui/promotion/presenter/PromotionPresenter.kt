/*
 * Connects the promotion view to PromotionRepository. getCampaignList passes the member, merchant
 * and page to the repository. It hands the callback's outcome to the view: a response goes to
 * getCampaignSuccess and a failure message goes to getCampaignFail.
 */
package com.elvetor.fivestarchicken.ui.promotion.presenter

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.campaign.ResponseCampaignList
import com.elvetor.fivestarchicken.service.listner.listnerCallback
import com.elvetor.fivestarchicken.ui.promotion.contract.IPromotionPresenter
import com.elvetor.fivestarchicken.ui.promotion.contract.IPromotionView
import com.elvetor.fivestarchicken.ui.promotion.repository.PromotionRepository

class PromotionPresenter(view: IPromotionView, respository: PromotionRepository):BasePresenter<IPromotionView,PromotionRepository>(view,respository),
    IPromotionPresenter {

    companion object {
        /**
         * Builds a presenter for the given view with a new PromotionRepository.
         */
        fun create(view: IPromotionView): PromotionPresenter {
            return PromotionPresenter(view, PromotionRepository());
        }
    }

    override fun getCampaignList(memberId: String, merchantId: String,page:Int) {
        // If repository is null the request is skipped, and if view is null the result is dropped,
        // both without error.
        repository?.getCampaignList(memberId,merchantId,page,object :listnerCallback<ResponseCampaignList>{
            override fun onSuccess(data: ResponseCampaignList) {
                view?.getCampaignSuccess(data)
            }

            override fun onFail(massage: String) {
                view?.getCampaignFail(massage)
            }

        })
    }
}
