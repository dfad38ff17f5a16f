/*
 * Connects the register page two view to its repository. Each call starts a repository request and
 * passes an anonymous listnerCallback, which sends the result to the view's matching success
 * method and any failure message to the matching error method. The view and repository are reached
 * through nullable references, so when either is null the request or its reply is skipped without
 * error. The province, district, subdistrict and postcode calls come from the repository's address
 * base class, and registration comes from the repository itself.
 */
package com.elvetor.fivestarchicken.ui.register.presenter

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.address.DistrictData
import com.elvetor.fivestarchicken.dao.address.ProvinceData
import com.elvetor.fivestarchicken.dao.address.SubdistrictData
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.dao.register.RequestRegister
import com.elvetor.fivestarchicken.service.listner.listnerCallback
import com.elvetor.fivestarchicken.ui.register.contract.IRegisterpageTwoPresenter
import com.elvetor.fivestarchicken.ui.register.contract.IRegisterpageTwoView
import com.elvetor.fivestarchicken.ui.register.repository.RegisterpageTwoRepository

class RegisterpageTwoPresenter (view: IRegisterpageTwoView, respository : RegisterpageTwoRepository
) : BasePresenter<IRegisterpageTwoView, RegisterpageTwoRepository> (view, respository), IRegisterpageTwoPresenter {

    override fun onCallProvince() {
        repository?.callProvince(object : listnerCallback<ProvinceData> {
            override fun onSuccess(data: ProvinceData) {
                view?.onProvinceSuccess(data)
            }
            override fun onFail(errorMessage: String) {
                view?.onProvinceError(errorMessage)
            }
        })
    }

    override fun onCallDistrict(id:String) {
        // The id is passed through unchanged, and no check is made here for an empty value.
        repository?.callDistrict(id,object : listnerCallback<DistrictData> {
            override fun onSuccess(data: DistrictData) {
                view?.onDistrictSuccess(data)
            }
            override fun onFail(errorMessage: String) {
                view?.onDistrictError(errorMessage)
            }
        })
    }

    override fun onCallSubDistrict(id:String) {
        repository?.callSubdistrict(id,object : listnerCallback<SubdistrictData> {
            override fun onSuccess(data: SubdistrictData) {
                view?.onSubdistrictSuccess(data)
            }
            override fun onFail(errorMessage: String) {
                view?.onSubdistrictError(errorMessage)
            }
        })
    }




    override fun callRegister(body: RequestRegister) {
        repository?.registerApi(body ,  object  : listnerCallback<ProfileUser>{
            override fun onSuccess(data: ProfileUser) {
                view?.registerSuccess(data)
            }
            // On failure the repository's message reaches the view as given, with no local
            // fallback text.
            override fun onFail(massage: String) {
                view?.registerFail(massage)
            }
        })
    }


    /**
     * Success yields only a province id string, which the view receives through
     * onPostCodeToProvinceSuccess rather than as ProvinceData.
     */
    override fun postcodeToprovince( postcode : String) {
        repository?.callPostcodeToProvince(postcode ,  object  : listnerCallback<String >{
            override fun onSuccess(data: String ) {
                view?.onPostCodeToProvinceSuccess(data)
            }
            override fun onFail(errorMessage: String) {
                view?.onPostCodeToProvinceError(errorMessage)
            }
        })
    }
    companion object {
        /**
         * Each presenter built here gets its own new repository instance.
         */
        fun create(view: IRegisterpageTwoView): RegisterpageTwoPresenter {
            return RegisterpageTwoPresenter(view, RegisterpageTwoRepository())
        }
    }
}
