/*
 * Presenter contract that adds no members beyond those of IBasePresenter.
 */
package com.elvetor.fivestarchicken.ui.nearme.contract

import com.elvetor.fivestarchicken.base.IBasePresenter

interface IShopListPresenter : IBasePresenter {
}
