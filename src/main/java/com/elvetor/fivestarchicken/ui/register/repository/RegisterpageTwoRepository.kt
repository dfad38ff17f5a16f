/*
 * Adds registration to the address lookups this repository inherits, sending the request body
 * through the profile service obtained from HttpProvider.
 */
package com.elvetor.fivestarchicken.ui.register.repository

import com.elvetor.fivestarchicken.dao.address.AddressRepository
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.dao.register.RequestRegister
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback

class RegisterpageTwoRepository : AddressRepository() {

    /**
     * The go extension takes a success lambda and a failure lambda. The ProfileUser goes to
     * onSuccess and the failure message goes to onFail.
     */
    fun  registerApi (body : RequestRegister, listner : listnerCallback<ProfileUser>){
        HttpProvider.get().profileService().register(body).go({ profileUser -> listner.onSuccess(profileUser) },
                { message -> listner.onFail(message) })
    }

}
