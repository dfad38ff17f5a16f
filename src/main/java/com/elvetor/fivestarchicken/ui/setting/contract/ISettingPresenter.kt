/*
 * Contract for the settings presenter; it adds nothing to IBasePresenter.
 */
package com.elvetor.fivestarchicken.ui.setting.contract

import com.elvetor.fivestarchicken.base.IBasePresenter

interface ISettingPresenter : IBasePresenter {
}
