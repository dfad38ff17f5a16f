/*
 * Presenter for a profile-edit screen. onCallUpdateProfile sends the update through
 * ProfileRepository, and on success it merges the returned name, birthdate and mobile into the
 * profile cached under PREFs.myprofile before telling the view.
 */
package com.elvetor.fivestarchicken.ui.profile.presenter

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.dao.profile.RequestUpdateProfileAll
import com.elvetor.fivestarchicken.dao.profile.ResponseUpdateProfileAll
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.service.listner.listnerCallback
import com.elvetor.fivestarchicken.ui.profile.contract.IProfilePresenter
import com.elvetor.fivestarchicken.ui.profile.contract.IProfileView
import com.elvetor.fivestarchicken.ui.profile.repository.ProfileRepository

class ProfilePresenter(

    view: IProfileView,
    respository: ProfileRepository
) : BasePresenter<IProfileView, ProfileRepository>(view, respository), IProfilePresenter {


    override fun onCallUpdateProfile(id: String,requestUpdateProfileAll: RequestUpdateProfileAll) {
        repository?.callUpdateProfileAll(id, requestUpdateProfileAll, object : listnerCallback<ResponseUpdateProfileAll> {
            override fun onSuccess(data: ResponseUpdateProfileAll) {
                // Only four fields are copied. A null response record clears them, and a null
                // cached profile skips all four.
                val profile = PrefProvider.get().getObject(PREFs.myprofile, ProfileUser::class.java)
                profile?.data?.records?.firstName = data.data?.records?.firstName
                profile?.data?.records?.lastName = data.data?.records?.lastName
                profile?.data?.records?.birthdate = data.data?.records?.birthdate
                profile?.data?.records?.mobile =data.data?.records?.mobile
                // Saves before notifying the view. With no cached profile, an empty ProfileUser is
                // stored.
                PrefProvider.get().putObject(PREFs.myprofile, profile ?: ProfileUser())
                // The view gets the response and the merged profile, or an empty ProfileUser when
                // none was cached.
                view?.onUpdateProfileSuccess(data, profile ?:ProfileUser())
            }

            // The failure text is passed to the view unchanged.
            override fun onFail(massage: String) {
                view?.onUpdateProdilwError(massage)
            }
        })
    }

    companion object{
        /**
         * Pairs the view with a new ProfileRepository.
         */
        fun create(view: IProfileView): ProfilePresenter {
            return ProfilePresenter(view, ProfileRepository())
        }
    }
}
