/*
 * Fetches address data from the HTTP address service and reports each result through a callback.
 * The province, district and subdistrict calls pass straight to the shared go extension. The
 * postcode path chains two requests: it maps the postcode to the district id of the first matching
 * subdistrict, then maps that district to its province id. Both chained requests run on the io
 * scheduler and deliver their results on the main thread.
 */
package com.elvetor.fivestarchicken.dao.address

import com.elvetor.fivestarchicken.base.IBaseRepository
import com.elvetor.fivestarchicken.extension.check
import com.elvetor.fivestarchicken.extension.errormessage
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException
import retrofit2.Response

open class AddressRepository:IBaseRepository {
    fun callProvince(callback : listnerCallback<ProvinceData>){
        HttpProvider.get().addressService().getProvince().go({ callback.onSuccess(it) },{callback.onFail(it)})
    }

    /**
     * District and subdistrict lists are narrowed by the parent id passed in, and success and
     * failure go to the callback unchanged.
     */
    fun callDistrict(provinceId:String,callback : listnerCallback<DistrictData>){
        HttpProvider.get().addressService().getDistrict(provinceId).go({ callback.onSuccess(it) },{callback.onFail(it)})
    }

    fun callSubdistrict(districtId:String,callback : listnerCallback<SubdistrictData>){
        HttpProvider.get().addressService().getSubdistrict(districtId).go({ callback.onSuccess(it) },{callback.onFail(it)})
    }

    fun callPostcodeToProvince(postcode: String,callback : listnerCallback<String>){
        // "N" marks that no district was found for the postcode
        HttpProvider.get().addressService().getSubdistrictByPostCode(postcode).flatMap { response ->
            return@flatMap if(response.check()){

                // Only the first match counts. An empty list maps to the sentinel, while a missing
                // district id becomes an empty string; that is not the sentinel, so it is still
                // sent on to the second lookup.
                if(response.body()?.data?.size!! > 0){

                    Observable.just(response.body()?.data?.get(0)?.dISTRICTID ?: "")
                }else{
                    Observable.just("N")
                }
            }else{
                // A failed response ends the chain, and the error handler below gives its message
                // to the caller once, on the main thread.
                Observable.error<String>(HttpException(response))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ it ->
            if(it != "N"){
                // This inner request has its own subscription, so its failures arrive in onError
                // here rather than in the outer error handler.
                HttpProvider.get().addressService().getProvinceByDistrict(it).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Response<DistrictData>>{
                    override fun onComplete() {

                    }

                    override fun onNext(response: Response<DistrictData>) {

                        if(response.check()){
                            // A non-empty list gives the first entry's province id; an empty one
                            // gets the same fixed message used when the postcode found no
                            // district.
                            if(response.body()?.data?.size!! > 0){
                                val provinceid = response.body()?.data?.get(0)?.pROVINCEID ?: ""
                                callback.onSuccess(provinceid)
                            }else{
                                callback.onFail("ไม่พบรหัสไปรษณีย์นี้")
                            }
                        }else{
                            callback.onFail(response.errormessage())
                        }
                    }

                    override fun onError(e: Throwable) {
                        callback.onFail(e.localizedMessage)
                    }


                    override fun onSubscribe(disposable: Disposable) {

                    }
                })
            }else{
                callback.onFail("ไม่พบรหัสไปรษณีย์นี้")
            }
        }, { callback.onFail((it as? HttpException)?.response()?.errormessage() ?: it.errormessage()) })
    }

}
