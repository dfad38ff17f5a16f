/*
 * Declares the address-editing presenter calls: load provinces, then districts and subdistricts by
 * parent id, look up a province by postcode, and save a user's address.
 */
package com.elvetor.fivestarchicken.ui.profile.contract

import com.elvetor.fivestarchicken.dao.profile.RequestUpdateProfileAddress

interface IEditAddressProfilePresenter {

    fun onCallProvince ()
    fun onCallDistrict (id:String)
    fun onCallSubDistrict (id:String)
    fun onCallUpdateAddress(userId : String , requestUpdateProfileAddress: RequestUpdateProfileAddress)

    fun postcodeToprovince(postcode: String)

}
