/*
 * Declares the Retrofit address lookups. Provinces, districts of a province and subdistricts of a
 * district return a Call. Subdistricts by post code and the district lookup return an RxJava
 * Observable of the full Response, so status codes can be checked and the calls chained.
 */
package com.elvetor.fivestarchicken.service.http

import com.elvetor.fivestarchicken.dao.address.DistrictData
import com.elvetor.fivestarchicken.dao.address.ProvinceData
import com.elvetor.fivestarchicken.dao.address.SubdistrictData
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AddressService {
    @GET("address/provinces")
    fun getProvince(): Call<ProvinceData>

    /**
     * Retrofit puts provinceId, URL-encoded, into {id}.
     */
    @GET("address/provinces/{id}/districts")
    fun getDistrict(@Path("id") provinceId: String): Call<DistrictData>

    /**
     * Retrofit puts districtId, URL-encoded, into {id}.
     */
    @GET("address/districts/{id}/subdistricts")
    fun getSubdistrict(@Path("id") districtId: String): Call<SubdistrictData>

    @GET("address/subdistricts")
    fun getSubdistrictByPostCode(@Query("postcode") postcode: String): Observable<Response<SubdistrictData>>

    /**
     * The district itself as a one-item list; its PROVINCE_ID names the province.
     */
    @GET("address/districts/{id}")
    fun getProvinceByDistrict(@Path("id") districtId: String): Observable<Response<DistrictData>>
}
