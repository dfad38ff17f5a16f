/*
 * Declares the profile screen's update trigger and results; success carries the response and a
 * ProfileUser, and failure carries a message.
 */
package com.elvetor.fivestarchicken.ui.profile.contract

import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.profile.ResponseUpdateProfileAll
import com.elvetor.fivestarchicken.dao.register.ProfileUser

interface IProfileView : IBaseView {
    fun onClickUpdateProfile()
    fun onUpdateProfileSuccess(responseUpdateProfileAll: ResponseUpdateProfileAll, userProfile: ProfileUser)
    fun onUpdateProdilwError(message: String)
}
