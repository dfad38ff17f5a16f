/*
 * Connects the promotion detail view to its repository for campaign redemption. The request body
 * goes to the repository, and the callback passed with it routes the response or the failure
 * message back to the view's matching method.
 */
package com.elvetor.fivestarchicken.ui.promotion_detail.presenter

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.campaign.RequestCampaignRedeem
import com.elvetor.fivestarchicken.dao.campaign.ResponseCampaignRedeem
import com.elvetor.fivestarchicken.service.listner.listnerCallback
import com.elvetor.fivestarchicken.ui.promotion_detail.contract.IPromotiondetailPresenter
import com.elvetor.fivestarchicken.ui.promotion_detail.contract.IPromotiondetailView
import com.elvetor.fivestarchicken.ui.promotion_detail.repository.PromotiondetailRepository

class PromotiondetailPresenter(view: IPromotiondetailView, respository: PromotiondetailRepository) : BasePresenter<IPromotiondetailView, PromotiondetailRepository>(view, respository), IPromotiondetailPresenter {

      companion object {
            /**
             * Builds a presenter with a fresh repository, so callers only supply the view.
             */
            fun create(view: IPromotiondetailView): PromotiondetailPresenter {
                  return PromotiondetailPresenter(view, PromotiondetailRepository())
            }
      }

      override fun redeemCampaign(body: RequestCampaignRedeem) {
            // Both repository and view are reached through safe calls, so a null one silently
            // skips the request or drops the result.
            repository?.redeemCampaign(body, object : listnerCallback<ResponseCampaignRedeem> {
                  override fun onSuccess(data: ResponseCampaignRedeem) {
                        view?.redeemCampaginSuccess(data)
                  }

                  override fun onFail(massage: String) {
                        view?.redeemCampaginFail(massage)
                  }
            })
      }

}
