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
         * Builds the presenter with a new HomeRepository each time.
         */
        fun create(view: IHomeView): HomePresenter {
            return HomePresenter(view, HomeRepository())
        }
    }

    /**
     * Results reach the view only if getView() is non-null when the response arrives; otherwise
     * they are dropped silently.
     */
    override fun callListNew(appShow: String, offset: Int, limit: Int) {
        getRepository()?.callApiNewsList(
            appShow,offset,limit, object : HomeRepository.listnerPagination{
                override fun onSuccess(list: ArrayList<BaseItem>,pagination: Records) {
                    getView()?.callSuccess(list,pagination)
                }

                override fun onFail(massage: String) {
                    getView()?.callFail(massage)
                }

            }
        )
    }

    /**
     * Same flow as callListNew, but routed to the pagination callbacks so the view can append
     * rather than replace.
     */
    override fun callListPagination(appShow: String, offset: Int, limit: Int) {
        getRepository()?.callApiListPagination(
            appShow,offset,limit, object : HomeRepository.listnerPagination{
                override fun onSuccess(list: ArrayList<BaseItem>,pagination: Records) {
                    getView()?.callSuccessPagination(list,pagination)
                }

                override fun onFail(massage: String) {
                    getView()?.callFailPagination(massage)
                }

            }
        )
    }

}
