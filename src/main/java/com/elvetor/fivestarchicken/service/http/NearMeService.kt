package com.elvetor.fivestarchicken.service.http

import com.elvetor.fivestarchicken.dao.nearme.ResponseNearMe
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface NearMeService {
    /**
     * The outlets nearest first, each with its distance in metres.
     */
    @GET("outlets/nearme")
    fun getStoreNearMe(@Query("lat") lat: String, @Query("lng") lng: String): Call<ResponseNearMe>
}
