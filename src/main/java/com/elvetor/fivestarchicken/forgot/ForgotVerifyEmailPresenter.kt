/*
 * Presenter for the forgot-password email step: it hands an email to the repository and passes the
 * asynchronous outcome back to the view. The companion create builds it with a fresh repository,
 * so callers only supply the view.
 */
package com.elvetor.fivestarchicken.forgot

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.service.listner.listnerCallback
import com.elvetor.fivestarchicken.ui.forgot.contract.IForgortVerifyEmailView
import com.elvetor.fivestarchicken.ui.forgot.contract.IForgotVerifyEmailPresenter
import com.elvetor.fivestarchicken.ui.forgot.repository.ForgotVerifyEmailRepository

class ForgotVerifyEmailPresenter(view: IForgortVerifyEmailView,
                        respository: ForgotVerifyEmailRepository) : BasePresenter<IForgortVerifyEmailView, ForgotVerifyEmailRepository>(view, respository),
    IForgotVerifyEmailPresenter {
    override fun onCallForgotPassword(email: String) {
        // Both repository and view are reached through safe calls, so a missing repository drops
        // the request and a missing view drops the result.
        repository?.callVerifyEmail(email,object : listnerCallback<ProfileUser> {
            override fun onSuccess(data: ProfileUser) {
                view?.onForgotPasswordSucces(data)
            }

            override fun onFail(massage: String) {
                view?.onPorgotPasswordFail(massage)
            }
        })
    }


    companion object {
        fun create(view: IForgortVerifyEmailView) : ForgotVerifyEmailPresenter {
            return ForgotVerifyEmailPresenter(view, ForgotVerifyEmailRepository())
        }
    }


}
