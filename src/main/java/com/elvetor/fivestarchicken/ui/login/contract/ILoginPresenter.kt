/*
 * Presenter contract for login; loginApi submits the given RequestLogin body.
 */
package com.elvetor.fivestarchicken.ui.login.contract

import com.elvetor.fivestarchicken.base.IBasePresenter
import com.elvetor.fivestarchicken.dao.login.RequestLogin

interface ILoginPresenter: IBasePresenter {
    fun loginApi(body: RequestLogin)
}
