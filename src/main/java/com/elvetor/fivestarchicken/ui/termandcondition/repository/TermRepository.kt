/*
 * Calls the login endpoint of the shared HTTP profile service and hands the outcome to a callback.
 */
package com.elvetor.fivestarchicken.ui.termandcondition.repository

import com.elvetor.fivestarchicken.base.IBaseRepository
import com.elvetor.fivestarchicken.dao.login.RequestLogin
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.extension.go
import com.elvetor.fivestarchicken.service.http.HttpProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback

class TermRepository : IBaseRepository{

    /**
     * go takes a success lambda and a failure lambda, and each forwards its value unchanged to the
     * matching listener method.
     */
    fun callLoginApi(body: RequestLogin, listner: listnerCallback<ProfileUser>) {
        HttpProvider.get().profileService().login(body).go(
                { responseLogin ->
                    listner.onSuccess(responseLogin)
                },
                { message->
                    listner.onFail(message)
                }
        )
    }
}
