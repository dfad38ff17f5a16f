/*
 * Shows a paged news list in a RecyclerView with pull-to-refresh, and opens a detail screen when
 * an item is clicked. callApinewList resets the paging state and asks the presenter for the first
 * page. The presenter answers through callSuccess or callFail. callSuccess installs a scroll
 * listener that fetches later pages through callApiPaginationList, and those are answered by
 * callSuccessPagination or callFailPagination. currentPage, offset, isLoadingCheck and
 * isLastPageCheck are shared by these callbacks and the scroll listener, which reads the two flags
 * as the list scrolls.
 */
package com.elvetor.fivestarchicken.ui.home.view

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.base.BaseItem
import com.elvetor.fivestarchicken.dao.news.Records
import com.elvetor.fivestarchicken.helper.PaginationScrollListener
import com.elvetor.fivestarchicken.ui.home.adapter.HomeAdapter
import com.elvetor.fivestarchicken.ui.home.contract.IHomeView
import com.elvetor.fivestarchicken.ui.home.presenter.HomePresenter
import com.elvetor.fivestarchicken.ui.homedetail.view.HomeDetailActivity
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog

import kotlinx.android.synthetic.main.fragment_home.*

import java.util.ArrayList

class HomeFragment : BaseFragment<HomePresenter>(), IHomeView {

    companion object {
        /**
         * Builds the fragment with an empty argument bundle.
         */
        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val homeAdapter: HomeAdapter = HomeAdapter()
    private val linearLayoutManager = LinearLayoutManager(activity)
    /**
     * Set while a next-page request is in flight, so the scroll listener does not start another
     * one.
     */
    private var isLoadingCheck:Boolean = false
    /**
     * Set by checkLastPage once the current page reaches the total page count, and cleared only by
     * callApinewList.
     */
    private var isLastPageCheck:Boolean = false
    /**
     * Page size, and also the step offset grows by for each next page, so offset stays equal to
     * (currentPage - 1) * limitPerpage.
     */
    private var limitPerpage = 25;
    private var currentPage = 1;
    private var offset = 0;

    override fun getLayout(): Int {
        return R.layout.fragment_home
    }

    override fun onCreatePresenter(): HomePresenter? {
        return HomePresenter.create(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callApinewList()
    }

    override fun setUpView() {

    }

    override fun setUpInstance() {
        homeRecycleView.layoutManager = linearLayoutManager
        // The clicked item is passed to HomeDetailActivity.newIntent to open its detail screen.
        homeAdapter.listner = {
            openActicity(HomeDetailActivity.newIntent(homeRecycleView.context, it), false)
        }
        homeRecycleView.adapter = homeAdapter;
        // The shimmer placeholder stays until hideLoading runs after the first-page answer,
        // whether it succeeds or fails.
        homeRecycleView.showShimmerAdapter();


        // Set the color scheme
        newsRefresh.setColorSchemeResources(R.color.colorPrimary)
        newsRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                callApinewList();
            }
        })

    }

    /**
     * Reloads from the first page and puts all paging state back to the start, so a last-page or
     * loading flag left from before cannot block scrolling after a refresh.
     */
    fun callApinewList(){
        currentPage = 1;
        offset = 0;
        isLastPageCheck = false;
        isLoadingCheck = false;
        // Nothing is requested while presenter is null.
        presenter?.callListNew("1",offset,limitPerpage)
    }

    fun callApiPaginationList(){
        presenter?.callListPagination("1",offset,limitPerpage)
    }

    override fun callSuccess(data: ArrayList<BaseItem>, pagination: Records) {
        // An empty first page shows the no-data view in place of the list.
        if(data.size > 0) {
            home_nodata.visibility =View.GONE;
            homeRecycleView.visibility =View.VISIBLE;
        }
        else{
            home_nodata.visibility =View.VISIBLE;
            homeRecycleView.visibility =View.GONE;

        }

        // Every first-page success, including each pull-to-refresh, puts a new scroll listener in
        // place of the earlier one.
        setAdapterOnScrollListener(pagination)
        // setList replaces the list, while callSuccessPagination appends through setPagination.
        homeAdapter.setList(data);
        checkLastPage(pagination)
        hideLoading()

    }

    override fun callFail(message: String) {
        home_nodata.visibility =View.VISIBLE;
        homeRecycleView.visibility =View.GONE;
        // context!! throws if the fragment is not attached when the failure arrives.
        FiveStarErrorDialog(context!!,message).show()
        hideLoading()
    }

    override fun callSuccessPagination(data: ArrayList<BaseItem>, pagination: Records) {
        // The loading footer added by checkLastPage is removed before new items are appended, and
        // checkLastPage adds it again if more pages remain.
        homeAdapter.removeLoadingFooter()
        isLoadingCheck=false
        homeAdapter.setPagination(data)
        checkLastPage(pagination)
    }

    fun checkLastPage(pagination: Records){
        // Example: recordsTotal 60 and limitPerpage 25 give ceil(2.4) = 3 pages, so pages 1 and 2
        // get a loading footer and page 3 sets isLastPageCheck.
        if (currentPage < Math.ceil(pagination.recordsTotal.toDouble() / limitPerpage)) {
            homeAdapter.addLogindFooter()
        } else {
            isLastPageCheck = true;
        }
    }

    override fun callFailPagination(message: String) {
        homeAdapter.removeLoadingFooter()
        FiveStarErrorDialog(context!!,message).show()
    }

    private fun setAdapterOnScrollListener(pagination: Records) {
        // The total page count is fixed from recordsTotal in the first-page answer and stays the
        // same until the next refresh.
        val total_page = Math.ceil(pagination.recordsTotal.toDouble() / limitPerpage)

        val callback = object : PaginationScrollListener(linearLayoutManager) {
            override fun getTotalPageCount(): Int {
                return total_page.toInt()
            }

            override fun isLastPage(): Boolean {
                return isLastPageCheck
            }

            override fun isLoading(): Boolean {
                return isLoadingCheck
            }

            override fun loadMoreItems() {
                currentPage++
                offset += limitPerpage
                // This flag is cleared in callSuccessPagination but not in callFailPagination, so
                // after a failed page isLoading() keeps returning true until a refresh.
                isLoadingCheck= true
                callApiPaginationList()

            }
        }
        // clearOnScrollListeners removes every scroll listener on homeRecycleView, not only the
        // previous pagination one.
        homeRecycleView.clearOnScrollListeners()
        homeRecycleView.addOnScrollListener(callback)

    }

     fun hideLoading() {
        homeRecycleView.hideShimmerAdapter()
        newsRefresh.isRefreshing = false

    }

    /**
     * Stops only the pull-to-refresh indicator and leaves the shimmer as it is.
     */
    fun hideLoadingPagination() {
        newsRefresh.isRefreshing = false

    }
}
