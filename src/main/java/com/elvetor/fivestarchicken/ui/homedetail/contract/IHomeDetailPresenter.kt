/*
 * Presenter contract for the home detail screen, adding nothing to IBasePresenter.
 */
package com.elvetor.fivestarchicken.ui.homedetail.contract

import com.elvetor.fivestarchicken.base.IBasePresenter

interface IHomeDetailPresenter : IBasePresenter {

}
