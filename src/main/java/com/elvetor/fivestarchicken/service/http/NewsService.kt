/*
 * Declares the news list requests, paged by offset and limit. listNews gives an Observable of the
 * full Response for zipping with the banners; listNewsNoBanner gives a plain Call.
 */
package com.elvetor.fivestarchicken.service.http

import com.elvetor.fivestarchicken.dao.news.ResponseNewsList
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface NewsService {
    @GET("news")
    fun listNews(@Query("app_show") appShow: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<Response<ResponseNewsList>>

    /**
     * The same list as listNews, for the pages after the first.
     */
    @GET("news")
    fun listNewsNoBanner(@Query("app_show") appShow: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Call<ResponseNewsList>
}
