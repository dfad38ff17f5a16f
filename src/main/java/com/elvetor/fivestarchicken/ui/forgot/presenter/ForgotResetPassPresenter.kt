/*
 * Connects the reset-password view to its repository. It forwards a reset request and passes the
 * repository's success or failure callback back to the matching view method.
 */
package com.elvetor.fivestarchicken.ui.forgot.presenter

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.forgot.RequestForgotPassword
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.service.listner.listnerCallback
import com.elvetor.fivestarchicken.ui.forgot.contract.IForgortResetPassView
import com.elvetor.fivestarchicken.ui.forgot.contract.IForgotResetPassPresenter
import com.elvetor.fivestarchicken.ui.forgot.repository.ForgotResetPassRepository

class ForgotResetPassPresenter(
    view: IForgortResetPassView,
    respository: ForgotResetPassRepository
) : BasePresenter<IForgortResetPassView, ForgotResetPassRepository>(view, respository),
    IForgotResetPassPresenter {
    companion object {
        /**
         * Used by the fragment; each call builds its own repository, so presenters never share
         * one.
         */
        fun create(view: IForgortResetPassView) =
            ForgotResetPassPresenter(view, ForgotResetPassRepository())
    }

    override fun callForgotPass(request: RequestForgotPassword) {
        // Repository and view are both reached through safe calls, so if either is null the
        // request is not sent or the result is dropped silently.
        repository?.callForgotPass(request, object : listnerCallback<ProfileUser> {
            override fun onSuccess(data: ProfileUser) {
                view?.onSuccessResetPassword(data)
            }

            override fun onFail(massage: String) {
                view?.onErrorResetPasswird(massage)
            }

        })
    }
}
