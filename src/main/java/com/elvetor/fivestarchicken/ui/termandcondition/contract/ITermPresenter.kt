/*
 * Presenter contract for the terms screen: starts a login with a request.
 */
package com.elvetor.fivestarchicken.ui.termandcondition.contract

import com.elvetor.fivestarchicken.base.IBasePresenter
import com.elvetor.fivestarchicken.dao.login.RequestLogin

interface ITermPresenter : IBasePresenter {
    fun loginApi(body: RequestLogin)

}
