/*
 * Fetches home list data over HTTP, turns it into a flat list of BaseItem tagged by typebaseItem,
 * and reports it through listnerPagination. The first-load path zips a news request with a banner
 * request, so one result is built only after both reply. The page path calls only the news listing
 * without a banner. Both paths report the news Records as pagination and fall back to an empty
 * Records when the body lacks it.
 */
package com.elvetor.fivestarchicken.ui.home.repository

import com.elvetor.fivestarchicken.base.BaseItem
import com.elvetor.fivestarchicken.base.IBaseRepository
import com.elvetor.fivestarchicken.dao.news.Records
import com.elvetor.fivestarchicken.dao.news.GroupHomeResponse
import com.elvetor.fivestarchicken.dao.news.ResponseNewsList
import com.elvetor.fivestarchicken.extension.check
import com.elvetor.fivestarchicken.extension.errormessage
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import retrofit2.Response

class HomeRepository : IBaseRepository {

    fun callApiNewsList(appShow: String, offset: Int, limit: Int, listner: listnerPagination) {
                    // zip pairs one emission from each request, so onNext fires once; an error in
                    // either stream goes to onError instead.
                    Observable.zip(
                        HttpProvider.get().newService().listNews(
                            appShow, offset,limit),
                        HttpProvider.get().bannerService().bannerList(
                            appShow),
                        BiFunction<Response<ResponseNewsList>, Response<ResponseNewsList>, GroupHomeResponse> { o1, o2 ->
                            GroupHomeResponse(o1, o2)
                        }
                    )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GroupHomeResponse> {
                    // Runs on the Android main thread because of observeOn, so the listener
                    // callbacks run there too.
                    override fun onNext(t: GroupHomeResponse) {
                        val list = ArrayList<BaseItem>()
                        var pagination = Records()
                        // Each half is checked on its own. A failed half calls onFail, and
                        // onSuccess is then skipped.
                        if(t.bannerList.check()) {
                            (t.bannerList.body()!!.data?.records ?: Records()).let {
                                // the banner is shown unless its list is known to be empty
                                if (it.data?.isEmpty() != true){
                                    // The banner Records goes in as a single item at index 0 with
                                    // type 0, ahead of every news entry; for example, 4 banners
                                    // and 3 news entries give a list of 4 items, one Records and
                                    // then three news entries.
                                    it.typebaseItem = 0
                                    list.add(it)
                                }
                            }
                        }
                        else{
                            // The banner is checked first, so when both halves fail only the
                            // banner error is reported.
                            listner.onFail(t.bannerList.errormessage())
                            return
                        }
                        if(t.newsList.check()){
                            // Pagination comes from the news response only, never from the
                            // banner's.
                            pagination = t.newsList.body()?.data?.records?: Records()
                            t.newsList.body()!!.data?.records?.data?.let {
                                for(data in it){
                                    data.typebaseItem = 1
                                    list.add(data)
                                }
                            }
                        }else{
                            listner.onFail(t.newsList.errormessage())
                            return
                        }
                        listner.onSuccess(list,pagination)
                    }
                    // An error from either request ends the zip here, and onNext is not called.
                    override fun onError(e: Throwable) {
                        listner.onFail(e.errormessage())
                    }
                    override fun onComplete() { }
                    override fun onSubscribe(d: Disposable) { }
                })
    }

    fun callApiListPagination(appShow: String, offset: Int, limit: Int, listner: listnerPagination) {
        // The failure lambda gets a message string; no banner is requested, so every item gets
        // type 1.
        HttpProvider.get().newService().listNewsNoBanner(appShow,offset,limit).go({
                val list = ArrayList<BaseItem>()
                it.data?.records?.data?.let {
                    for(data in it){
                        data.typebaseItem = 1
                        list.add(data)
                    }
                }
            // An absent records block yields an empty list and a fresh Records rather than a
            // failure.
            listner.onSuccess(list,it.data?.records?: Records())
        },{
            listner.onFail(it)
        })
    }

    /**
     * Callback contract shared by both fetch paths: onSuccess gets the built items and the news
     * Records, and onFail gets a message.
     */
    interface listnerPagination{
        fun onSuccess(list: ArrayList<BaseItem>,pagination: Records)
        fun onFail(massage: String)
    }
}
