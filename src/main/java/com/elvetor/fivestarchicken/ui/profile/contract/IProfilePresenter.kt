/*
 * Declares the profile presenter's one call, a full profile update for a user id.
 */
package com.elvetor.fivestarchicken.ui.profile.contract

import com.elvetor.fivestarchicken.base.IBasePresenter
import com.elvetor.fivestarchicken.dao.profile.RequestUpdateProfileAll

interface IProfilePresenter : IBasePresenter {
    fun onCallUpdateProfile(id: String, requestUpdateProfileAll: RequestUpdateProfileAll)
}
