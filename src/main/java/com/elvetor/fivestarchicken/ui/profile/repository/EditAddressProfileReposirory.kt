/*
 * Sends a user's address update through the profile service from HttpProvider and passes the
 * outcome to a listener, adding this call to what AddressRepository already offers.
 */
package com.elvetor.fivestarchicken.ui.profile.repository

import com.elvetor.fivestarchicken.dao.address.AddressRepository
import com.elvetor.fivestarchicken.dao.profile.RequestUpdateProfileAddress
import com.elvetor.fivestarchicken.dao.profile.ResponseUpdateAddress
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback

class EditAddressProfileReposirory : AddressRepository() {
    fun callUpdateAddress(userId: String, requestUpdateProfileAddress: RequestUpdateProfileAddress, listnerCallback: listnerCallback<ResponseUpdateAddress>) {
        // Nothing is returned, so the caller sees the result only through the listener: go gets
        // two lambdas, one passing the response to onSuccess and one passing the failure to
        // onFail.
        HttpProvider.get().profileService().updateProfileAddress(userId,requestUpdateProfileAddress).go(
            { response -> listnerCallback.onSuccess(response) },
            { bug -> listnerCallback.onFail(bug) })
    }
}
