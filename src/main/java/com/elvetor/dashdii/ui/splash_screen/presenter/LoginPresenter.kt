/*
 * Sends an email and password login through TermRepository and reports the profile or the message
 * to the login view. The loading dialog is shown before the call; the view dismisses it on either
 * outcome.
 */
package com.elvetor.dashdii.ui.splash_screen.presenter

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.login.RequestLogin
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.service.listner.listnerCallback
import com.elvetor.fivestarchicken.ui.login.contract.ILoginPresenter
import com.elvetor.fivestarchicken.ui.login.contract.ILoginView
import com.elvetor.fivestarchicken.ui.termandcondition.repository.TermRepository

class LoginPresenter(view: ILoginView, respository: TermRepository) : BasePresenter<ILoginView, TermRepository>(view, respository), ILoginPresenter {
    override fun loginApi(body: RequestLogin) {
        view?.showLoading()
        repository?.callLoginApi(body, object : listnerCallback<ProfileUser> {
            override fun onSuccess(data: ProfileUser) {
                view?.loginSuccess(data)
            }

            override fun onFail(massage: String) {
                view?.loginFail(massage)
            }
        })
    }

    companion object {
        fun create(view: ILoginView): LoginPresenter {
            return LoginPresenter(view, TermRepository())
        }
    }
}
