/*
 * Declares the calls a register page two presenter accepts: loading provinces, districts and
 * subdistricts, looking up a postcode, and submitting a registration.
 */
package com.elvetor.fivestarchicken.ui.register.contract

import com.elvetor.fivestarchicken.base.IBasePresenter
import com.elvetor.fivestarchicken.dao.register.RequestRegister

interface IRegisterpageTwoPresenter : IBasePresenter {

    fun onCallProvince()
    fun onCallDistrict(id:String)
    fun onCallSubDistrict(id:String)
    fun callRegister(body: RequestRegister)
    fun postcodeToprovince( postcode : String)
}
