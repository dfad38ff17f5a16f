/*
 * Register presenter contract with no members beyond those of IBasePresenter.
 */
package com.elvetor.fivestarchicken.ui.login.contract

import com.elvetor.fivestarchicken.base.IBasePresenter

interface IRegisterPresenter : IBasePresenter
