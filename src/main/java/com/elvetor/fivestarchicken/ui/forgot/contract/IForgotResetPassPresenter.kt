/*
 * Presenter contract for the reset step, which takes a complete reset request and starts the call.
 */
package com.elvetor.fivestarchicken.ui.forgot.contract

import com.elvetor.fivestarchicken.base.IBasePresenter
import com.elvetor.fivestarchicken.dao.forgot.RequestForgotPassword

interface IForgotResetPassPresenter : IBasePresenter {

    fun callForgotPass(request: RequestForgotPassword)
}
