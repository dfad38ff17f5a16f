/*
 * Presenter for the settings screen that declares nothing beyond a factory; BasePresenter holds
 * the settings view and its SettingRepository.
 */
package com.elvetor.fivestarchicken.setting.presenter

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.ui.setting.contract.ISettingPresenter
import com.elvetor.fivestarchicken.ui.setting.contract.ISettingView
import com.elvetor.fivestarchicken.ui.setting.repository.SettingRepository

class SettingPresenter(view: ISettingView, respository: SettingRepository) : BasePresenter<ISettingView, SettingRepository>(view, respository), ISettingPresenter {
    companion object {

        /**
         * Each call builds a new repository for the given view.
         */
        fun create(view: ISettingView): SettingPresenter {
            return SettingPresenter(view, SettingRepository())
        }
    }
}
