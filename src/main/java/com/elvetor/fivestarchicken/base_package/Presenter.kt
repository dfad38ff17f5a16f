/*
 * Pairs a generic view with a register repository through the shared base presenter. It adds no
 * behaviour of its own, so its only code is the create factory, which builds a new repository for
 * each presenter.
 */
package com.elvetor.fivestarchicken.base_package

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.base.IBasePresenter
import com.elvetor.fivestarchicken.ui.login.contract.IView
import com.elvetor.fivestarchicken.ui.login.repository.RegisterRepository

@Suppress("UNCHECKED_CAST")
class Presenter (view : IView,respository: RegisterRepository) : BasePresenter<IView,RegisterRepository>(view,respository),IBasePresenter {
    companion object {
        fun create(view : IView): Presenter{
            return Presenter(view,RegisterRepository())
        }
    }
}
