/*
 * Declares the presenter calls that load a list first and then further pages, each taking appShow,
 * offset and limit.
 */
package com.elvetor.fivestarchicken.ui.home.contract

import com.elvetor.fivestarchicken.base.IBasePresenter

interface IHomePresenter: IBasePresenter {

    fun callListNew(appShow: String, offset: Int, limit: Int)
    fun callListPagination(appShow: String, offset: Int, limit: Int)

}
