/*
 * Contract the reset-password screen implements so its presenter can request validation and report
 * the reset outcome.
 */
package com.elvetor.fivestarchicken.ui.forgot.contract

import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.register.ProfileUser

interface IForgortResetPassView : IBaseView {

    fun onValidateData(): Boolean

    fun onSuccessResetPassword(data: ProfileUser)

    fun onErrorResetPasswird(message: String)
}
