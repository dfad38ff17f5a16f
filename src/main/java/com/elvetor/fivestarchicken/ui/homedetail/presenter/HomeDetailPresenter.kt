/*
 * Presenter for the news detail screen that adds nothing to BasePresenter; it only pairs the view
 * with a repository.
 */
package com.elvetor.fivestarchicken.ui.homedetail.presenter

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.ui.homedetail.contract.IHomeDetailPresenter
import com.elvetor.fivestarchicken.ui.homedetail.contract.IHomeDetailView
import com.elvetor.fivestarchicken.ui.homedetail.repository.HomeDetailRepository

class HomeDetailPresenter(view: IHomeDetailView, respository: HomeDetailRepository) : BasePresenter<IHomeDetailView, HomeDetailRepository>(view, respository), IHomeDetailPresenter {

    companion object {
        /**
         * Builds a new HomeDetailRepository on each call, so callers pass only the view.
         */
        fun create(view: IHomeDetailView): HomeDetailPresenter {
            return HomeDetailPresenter(view, HomeDetailRepository())
        }
    }

}
