/*
 * Passes the view and repository to BasePresenter, so this class declares no behaviour of its own.
 */
package com.elvetor.fivestarchicken.ui.nearme.presenter

import com.elvetor.fivestarchicken.base.BasePresenter
import com.elvetor.fivestarchicken.ui.nearme.contract.IShopListPresenter
import com.elvetor.fivestarchicken.ui.nearme.contract.IShopListView
import com.elvetor.fivestarchicken.ui.nearme.repository.ShopListRepository

class ShopListPresenter(view: IShopListView, respository: ShopListRepository): BasePresenter<IShopListView, ShopListRepository>(view, respository), IShopListPresenter{

    companion object {
        /**
         * Builds a new ShopListRepository on each call, so callers supply only the view.
         */
        fun create(view: IShopListView) : ShopListPresenter = ShopListPresenter(view, ShopListRepository())
    }
}
