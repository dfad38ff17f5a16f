package com.elvetor.fivestarchicken.ui.changepass.presenter

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.change_pass.RequestChangePassword
import com.elvetor.fivestarchicken.dao.change_pass.ResponseChangePassword
import com.elvetor.fivestarchicken.service.listner.listnerCallback
import com.elvetor.fivestarchicken.ui.changepass.contract.IChangePasswordView
import com.elvetor.fivestarchicken.ui.changepass.repository.ChangePasswordRepository
import com.elvetor.fivestarchicken.ui.login.contract.IChangePasswordPresenter

/**
 * Bridges ChangePasswordRepository results to the view; BasePresenter holds both references.
 */
class ChangePasswordPresenter(view: IChangePasswordView, respository: ChangePasswordRepository) : BasePresenter<IChangePasswordView, ChangePasswordRepository>(view, respository), IChangePasswordPresenter {

    companion object {
        fun create(view: IChangePasswordView): ChangePasswordPresenter {
            return ChangePasswordPresenter(view, ChangePasswordRepository())
        }
    }

    /**
     * Results go to the view with a safe call, so a result that arrives when view is null is
     * dropped; if repository is null, no request is sent and no callback fires.
     */
    override fun onCallChangePassword(userId: String, requestChangePassword: RequestChangePassword) {
        repository?.callChangePassword(userId, requestChangePassword, object : listnerCallback<ResponseChangePassword> {
            override fun onSuccess(data: ResponseChangePassword) {
                view?.onChangePasswordSuccess(data)
            }

            override fun onFail(errorMessage: String) {
                view?.onChnagePasswordError(errorMessage)
            }

        })
    }

}
