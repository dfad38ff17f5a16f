/*
 * Sends a full profile update for one id through the profile service and passes the outcome to a
 * listener, as an IBaseRepository.
 */
package com.elvetor.fivestarchicken.ui.profile.repository

import com.elvetor.fivestarchicken.base.IBaseRepository
import com.elvetor.fivestarchicken.dao.profile.RequestUpdateProfileAll
import com.elvetor.fivestarchicken.dao.profile.ResponseUpdateProfileAll
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback

class ProfileRepository : IBaseRepository {
    fun callUpdateProfileAll(id:String,reques:RequestUpdateProfileAll, listner: listnerCallback<ResponseUpdateProfileAll>) {
        // The id and request reach updateProfileAll as given, and the listener is the only way the
        // result reaches the caller.
        HttpProvider.get().profileService().updateProfileAll(id,reques).go(
            { response -> listner.onSuccess(response) },
            { bug -> listner.onFail(bug) })
    }
}
