/*
 * View contract the terms presenter reports to: a profile on login success, or a failure message.
 */
package com.elvetor.fivestarchicken.ui.termandcondition.contract

import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.register.ProfileUser

interface ITermView : IBaseView {

    fun loginSuccess(body: ProfileUser)
    fun loginFail(message : String)

}
