/*
 * Declares the results a view receives: the built item list with its Records, or a failure
 * message, with one pair for the first load and one for later pages.
 */
package com.elvetor.fivestarchicken.ui.home.contract

import com.elvetor.fivestarchicken.base.BaseItem
import com.elvetor.fivestarchicken.base.IBaseView
import com.elvetor.fivestarchicken.dao.news.Records

import java.util.ArrayList

interface IHomeView: IBaseView {
    fun callSuccess(data: ArrayList<BaseItem>, records: Records)
    fun callFail(message: String)

    fun callSuccessPagination(data: ArrayList<BaseItem>, records: Records)
    fun callFailPagination(message: String)
}
