/*
 * Sends the password-reset request through the profile service from the shared HTTP provider and
 * hands the outcome to a listener.
 */
package com.elvetor.fivestarchicken.ui.forgot.repository

import com.elvetor.fivestarchicken.base.IBaseRepository
import com.elvetor.fivestarchicken.dao.forgot.RequestForgotPassword
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback

class ForgotResetPassRepository : IBaseRepository {
    fun callForgotPass(reques: RequestForgotPassword, listner: listnerCallback<ProfileUser>) {
        // go takes a success handler and then a failure handler, and each result goes to the
        // listener unchanged.
        HttpProvider.get().profileService().forgotPass(reques).go(
            {
                listner.onSuccess(it)
            }, {
                listner.onFail(it)
            })

    }
}
