/*
 * Submits an email to the profile service's verification call and reports the returned profile or
 * error message to a listener.
 */
package com.elvetor.fivestarchicken.ui.forgot.repository

import com.elvetor.fivestarchicken.base.IBaseRepository
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback

class ForgotVerifyEmailRepository : IBaseRepository {
    fun callVerifyEmail(email: String, listner: listnerCallback<ProfileUser>) {
        // As in the reset repository, both lambdas passed to go only forward their result to the
        // listener.
        HttpProvider.get().profileService().verifyEmail(email).go(
            {
                listner.onSuccess(it)
            },
            {
                listner.onFail(it)
            })

    }
}
