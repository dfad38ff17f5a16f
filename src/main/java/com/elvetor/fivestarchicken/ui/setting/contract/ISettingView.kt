/*
 * Contract for the settings view; it adds nothing to IBaseView.
 */
package com.elvetor.fivestarchicken.ui.setting.contract

import com.elvetor.fivestarchicken.base.IBaseView

interface ISettingView : IBaseView {
}
