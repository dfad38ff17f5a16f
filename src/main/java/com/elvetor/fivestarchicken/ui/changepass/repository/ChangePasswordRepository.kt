/*
 * Sends a user's change-password request through the profile service from HttpProvider and reports
 * the outcome to a listnerCallback.
 */
package com.elvetor.fivestarchicken.ui.changepass.repository

import com.elvetor.fivestarchicken.base.IBaseRepository
import com.elvetor.fivestarchicken.dao.change_pass.RequestChangePassword
import com.elvetor.fivestarchicken.dao.change_pass.ResponseChangePassword
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback

class ChangePasswordRepository : IBaseRepository {
    fun callChangePassword(userId: String, requestChangePassword: RequestChangePassword, listnerCallback : listnerCallback<ResponseChangePassword>) {
        // go takes two lambdas: the first gets the response and the second gets an error message,
        // and each is passed unchanged to the matching listener method.
        HttpProvider.get().profileService().changePassword(userId, requestChangePassword).go ({
            listnerCallback.onSuccess(it)
        }, {
            listnerCallback.onFail(it)
        })
    }
}
