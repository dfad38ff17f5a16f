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

    /**
     * Every call below does nothing when the repository is null, and a result is dropped when the
     * view is gone before it arrives.
     */
    override fun onCallProvince() {
        getRepository()?.callProvince(object : listnerCallback<ProvinceData> {
            override fun onSuccess(data: ProvinceData) {
                getView()?.onProvinceSuccess(data)
            }
            override fun onFail(errorMessage: String) {
                getView()?.onProvinceError(errorMessage)
            }
        })
    }

    /**
     * The id is passed to the repository unchanged. Which id it expects is set by the repository
     * call.
     */
    override fun onCallDistrict(id:String) {
        getRepository()?.callDistrict(id,object : listnerCallback<DistrictData> {
            override fun onSuccess(data: DistrictData) {
                getView()?.onDistrictSuccess(data)
            }
            override fun onFail(errorMessage: String) {
                getView()?.onDistrictError(errorMessage)
            }
        })
    }

    override fun onCallSubDistrict(id:String) {
        getRepository()?.callSubdistrict(id,object : listnerCallback<SubdistrictData> {
            override fun onSuccess(data: SubdistrictData) {
                getView()?.onSubdistrictSuccess(data)
            }
            override fun onFail(errorMessage: String) {
                getView()?.onSubdistrictError(errorMessage)
            }
        })
    }




    /**
     * The request is forwarded as is. No field is checked here, so validation has to happen before
     * this call.
     */
    override fun callRegister(body: RequestRegister) {
        getRepository()?.registerApi(body ,  object  : listnerCallback<ProfileUser>{
            override fun onSuccess(data: ProfileUser) {
                getView()?.registerSuccess(data)
            }
            override fun onFail(massage: String) {
                getView()?.registerFail(massage)
            }
        })
    }


    override fun postcodeToprovince( postcode : String) {
        // The success result is a plain string id. It goes straight to the view without any
        // lookup.
        getRepository()?.callPostcodeToProvince(postcode ,  object  : listnerCallback<String >{
            override fun onSuccess(data: String ) {
                getView()?.onPostCodeToProvinceSuccess(data)
            }
            override fun onFail(errorMessage: String) {
                getView()?.onPostCodeToProvinceError(errorMessage)
            }
        })
    }
    companion object {
        /**
         * Builds the presenter with a new repository each time, so no repository state is shared
         * between presenters.
         */
        fun create(view: IRegisterpageTwoView): RegisterpageTwoPresenter {
            return RegisterpageTwoPresenter(view, RegisterpageTwoRepository())
        }
    }
}
