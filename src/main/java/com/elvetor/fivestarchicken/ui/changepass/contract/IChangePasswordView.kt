/*
 * Callbacks the change-password presenter uses to report the request outcome, plus the form check
 * the view runs before sending.
 */
package com.elvetor.fivestarchicken.ui.changepass.contract

import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.change_pass.ResponseChangePassword

interface IChangePasswordView : IBaseView {
    fun onChangePasswordSuccess(responseChangePassword: ResponseChangePassword)
    fun onChnagePasswordError(message : String)
    fun validateForm() :Boolean
}
