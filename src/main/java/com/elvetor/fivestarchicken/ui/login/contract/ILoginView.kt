/*
 * Login view contract: a ProfileUser on success, a message on failure, plus loading.
 */
package com.elvetor.fivestarchicken.ui.login.contract

import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.register.ProfileUser

interface ILoginView: IBaseView {
    fun loginSuccess(body: ProfileUser)
    fun loginFail(message: String)
    fun showLoading()
}
