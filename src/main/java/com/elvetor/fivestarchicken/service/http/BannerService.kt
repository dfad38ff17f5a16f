/*
 * Declares the banner list request, filtered by the app_show query value; it returns an Observable
 * of the full Response so it can be zipped with the news answer.
 */
package com.elvetor.fivestarchicken.service.http

import com.elvetor.fivestarchicken.dao.news.ResponseNewsList
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface BannerService {
    @GET("banners")
    fun bannerList(@Query("app_show") appShow: String): Observable<Response<ResponseNewsList>>
}
