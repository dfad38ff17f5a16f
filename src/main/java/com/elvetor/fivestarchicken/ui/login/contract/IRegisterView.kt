/*
 * Register view contract with no members beyond those of IBaseView.
 */
package com.elvetor.fivestarchicken.ui.login.contract

import com.elvetor.fivestarchicken.base.IBaseView

interface IRegisterView : IBaseView
