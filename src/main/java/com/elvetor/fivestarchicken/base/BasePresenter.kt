/*
 * Holds a view and a repository for presenter subclasses; clearView drops the view, so later reads
 * see null.
 */
package com.elvetor.fivestarchicken.base

open class BasePresenter<View : IBaseView, Repository : IBaseRepository>(view: View, repository: Repository) : IBasePresenter {
    var view : View? = view
        private set
     var repository : Repository? = repository
        private set

    override fun clearView() {
        view = null
    }
}
