/*
 * Contract for the email step of recovery: the screen validates its input, then receives either
 * the user profile or a failure message.
 */
package com.elvetor.fivestarchicken.ui.forgot.contract

import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.register.ProfileUser

interface IForgortVerifyEmailView : IBaseView {

    fun ValidateData(): Boolean

    fun onForgotPasswordSucces(userProfile: ProfileUser)

    fun onPorgotPasswordFail(message: String)
}
