/*
 * Presenter contract that sends a password change for the given user id, using the request body.
 */
package com.elvetor.fivestarchicken.ui.login.contract

import com.elvetor.fivestarchicken.base.IBasePresenter
import com.elvetor.fivestarchicken.dao.change_pass.RequestChangePassword

interface IChangePasswordPresenter :IBasePresenter{
    fun onCallChangePassword(
            userId: String,
            requestChangePassword: RequestChangePassword
    )
}
