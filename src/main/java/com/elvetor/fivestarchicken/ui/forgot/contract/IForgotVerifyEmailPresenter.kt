/*
 * Presenter contract for the email step, starting recovery from an email.
 */
package com.elvetor.fivestarchicken.ui.forgot.contract

import com.elvetor.fivestarchicken.base.IBasePresenter

interface IForgotVerifyEmailPresenter : IBasePresenter {

    fun onCallForgotPassword(email: String)
}
