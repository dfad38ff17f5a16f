/*
 * Presenter for the register view that relies wholly on the base presenter to hold its view and
 * repository; create wires a newly built repository to the given view, so no two presenters share
 * one.
 */
package com.elvetor.fivestarchicken.base_package

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.ui.login.contract.IRegisterPresenter
import com.elvetor.fivestarchicken.ui.login.contract.IRegisterView
import com.elvetor.fivestarchicken.ui.login.repository.RegisterRepository

@Suppress("UNCHECKED_CAST")
class RegisterPresenter(view : IRegisterView,respository: RegisterRepository) : BasePresenter<IRegisterView,RegisterRepository>(view,respository),IRegisterPresenter {
    companion object {
        fun create(view : IRegisterView): RegisterPresenter{
            return RegisterPresenter(view,RegisterRepository())
        }
    }
}
