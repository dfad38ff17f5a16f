/*
 * Relays a login request from the terms view to TermRepository and passes the outcome back as
 * loginSuccess with the profile or loginFail with the message. The view and repository come from
 * BasePresenter and are reached through safe calls. If either is null, the call or result is
 * dropped without notice.
 */
package com.elvetor.fivestarchicken.ui.termandcondition.presenter

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.login.RequestLogin
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.service.listner.listnerCallback
import com.elvetor.fivestarchicken.ui.termandcondition.contract.ITermPresenter
import com.elvetor.fivestarchicken.ui.termandcondition.contract.ITermView
import com.elvetor.fivestarchicken.ui.termandcondition.repository.TermRepository

class TermPresenter(view: ITermView, respository: TermRepository) : BasePresenter<ITermView, TermRepository>(view, respository), ITermPresenter {
    override fun loginApi(body: RequestLogin) {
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
        /**
         * Pairs the given view with a new TermRepository on each call.
         */
        fun create(view: ITermView): TermPresenter {
            return TermPresenter(view, TermRepository())
        }
    }

}
