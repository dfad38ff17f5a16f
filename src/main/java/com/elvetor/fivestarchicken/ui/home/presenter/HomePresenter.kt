/*
 * Relays list requests from the view to HomeRepository and hands each result back to the matching
 * view callback. callListNew goes through callApiNewsList and ends in callSuccess or callFail.
 * callListPagination goes through callApiListPagination and ends in the Pagination pair. appShow,
 * offset and limit pass through unchanged. The view and repository are held by BasePresenter and
 * read as nullable, so a null repository means no request is made.
 */
package com.elvetor.fivestarchicken.ui.home.presenter

import com.elvetor.fivestarchicken.base.BaseItem
import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.news.Records
import com.elvetor.fivestarchicken.ui.home.contract.IHomePresenter
import com.elvetor.fivestarchicken.ui.home.contract.IHomeView
import com.elvetor.fivestarchicken.ui.home.repository.HomeRepository

import java.util.ArrayList

class HomePresenter(view: IHomeView, respository: HomeRepository) :
    BasePresenter<IHomeView, HomeRepository>(view, respository), IHomePresenter {

    companion object {
        /**
         * Builds the presenter with a new HomeRepository, so each presenter made this way has its
         * own repository instance.
         */
        fun create(view: IHomeView): HomePresenter {
            return HomePresenter(view, HomeRepository())
        }
    }

    /**
     * Results reach the view only if view is non-null when the response arrives; otherwise
     * they are dropped silently.
     */
    override fun callListNew(appShow: String, offset: Int, limit: Int) {
        repository?.callApiNewsList(
            appShow,offset,limit, object : HomeRepository.listnerPagination{
                override fun onSuccess(list: ArrayList<BaseItem>,pagination: Records) {
                    view?.callSuccess(list,pagination)
                }

                override fun onFail(massage: String) {
                    view?.callFail(massage)
                }

            }
        )
    }

    /**
     * Kept apart from callListNew so that page loads report through the Pagination callbacks, and
     * the view can tell them from a first load.
     */
    override fun callListPagination(appShow: String, offset: Int, limit: Int) {
        repository?.callApiListPagination(
            appShow,offset,limit, object : HomeRepository.listnerPagination{
                override fun onSuccess(list: ArrayList<BaseItem>,pagination: Records) {
                    view?.callSuccessPagination(list,pagination)
                }

                override fun onFail(massage: String) {
                    view?.callFailPagination(massage)
                }

            }
        )
    }

}
