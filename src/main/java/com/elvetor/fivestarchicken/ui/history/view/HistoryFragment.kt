/*
 * Shows the member's redeem history as a paged list that can be refreshed. getApiList asks the
 * presenter for currentPage, using the stored profile id and the merchant ID. getListSuccess
 * either replaces the list, when firstPage is set, or appends to it, and adds a loading footer
 * while pages remain. The scroll listener, the callbacks and the refresh path share four fields:
 * firstPage, currentPage, isLoadingCheck and isLastPageCheck. A swipe, a return from the detail
 * screen or a Redeemlister event resets them and reloads from page 1.
 */
package com.elvetor.fivestarchicken.ui.history.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.base.BaseItem
import com.elvetor.fivestarchicken.dao.base.Pagination
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.eventbus.Redeemlister
import com.elvetor.fivestarchicken.extension.timestampMillionsec
import com.elvetor.fivestarchicken.helper.PaginationScrollListener
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.ui.history.adapter.HistoryAdapter
import com.elvetor.fivestarchicken.ui.history.contract.IHistoryView
import com.elvetor.fivestarchicken.ui.history.presenter.HistoryPresenter
import com.elvetor.fivestarchicken.ui.historydetail.view.HistoryDetailActivity
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HistoryFragment : BaseFragment<HistoryPresenter>(), IHistoryView {


    lateinit var historyAdapter: HistoryAdapter
    /**
     * Becomes true once currentPage reaches totalPages; the scroll listener then stops asking for
     * more, until a refresh clears it.
     */
    private var isLastPageCheck: Boolean = false
    private var isLoadingCheck: Boolean = false
    /**
     * Read once when the fragment is constructed; without a stored profile id the request is sent
     * with "0".
     */
    val profile =
        PrefProvider.get().getObject(PREFs.myprofile, ProfileUser::class.java)
    /**
     * Shared by the recycler and the pagination listener, so the listener measures the same item
     * positions the list shows.
     */
    private val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    /**
     * True until a first page has been shown; it decides whether a response replaces or appends
     * rows and whether the shimmer is hidden.
     */
    private var firstPage: Boolean = true
    /**
     * Page number sent to the server, starting at 1; loadMoreItems advances it and a refresh
     * resets it.
     */
    private var currentPage: Int = 1
    override fun onStart() {
        super.onStart()

    }

    override fun onCreatePresenter(): HistoryPresenter? {
        return HistoryPresenter.create(this)
    }

    override fun setUpView() {

    }


    /**
     * Registers for events before the first request; onDestroy unregisters so events never reach a
     * destroyed fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        getApiList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Recycles the rows, which stops their count-down timers.
        rootView?.findViewById<ShimmerRecyclerView>(R.id.historyRecycleView)?.adapter = null
    }

    /**
     * Row clicks open the detail screen under HISTORY_CODE, and onActivityResult reloads the list
     * when it returns. The shimmer placeholder stays until the first page arrives.
     */
    override fun setUpInstance() {


        historyAdapter = HistoryAdapter()
        requireView().findViewById<ShimmerRecyclerView>(R.id.historyRecycleView).apply {
            layoutManager = linearLayoutManager
            historyAdapter.listener = {
                openActicityForResult(
                    (HistoryDetailActivity.newIntent(context, it)),
                    PREFs.HISTORY_CODE,
                    false
                )
            }
            adapter = historyAdapter

        }

        requireView().findViewById<ShimmerRecyclerView>(R.id.historyRecycleView).itemAnimator =
            DefaultItemAnimator()

        requireView().findViewById<ShimmerRecyclerView>(R.id.historyRecycleView).showShimmerAdapter()

        requireView().findViewById<SwipeRefreshLayout>(R.id.historyRefresh)
            .setColorSchemeResources(R.color.colorPrimary)
        requireView().findViewById<SwipeRefreshLayout>(R.id.historyRefresh)
            .setOnRefreshListener { callRefreshPage() }
    }

    /**
     * Resets every paging flag, so the next response is handled as a first page: rows replaced,
     * scroll listener reinstalled and shimmer hidden.
     */
    private fun callRefreshPage() {
        firstPage = true
        isLastPageCheck = false
        isLoadingCheck = false
        currentPage = 1
        getApiList()

    }

    override fun getLayout(): Int = R.layout.fragment_history


    override fun getListSuccess(
        data: ArrayList<BaseItem>,
        pagination: Pagination,
        timestamp: String
    ) {
        if (data.size > 0) {
            requireView().findViewById<ShimmerRecyclerView>(R.id.historyRecycleView).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.history_nodata).visibility = View.GONE
            if (firstPage) {
                // offset between the device clock and the server timestamp
                PrefProvider.get().putString(
                    PREFs.differentTime, (System.currentTimeMillis()
                            - timestamp.timestampMillionsec()).toString()
                )
                // Each first-page response, including each refresh, attaches a listener in place of
                // the earlier one.
                setAdapterOnScrollListener(pagination)
                historyAdapter.setinitList(data)
                hideLoading()

            } else {
                removeLoadingFooter()
                isLoadingCheck = false
                historyAdapter.setList(data)
            }

            // With totalPages 3, pages 1 and 2 add a footer; at page 3 isLastPageCheck is set and
            // no footer is added.
            if (currentPage < pagination.totalPages!!) {
                historyAdapter.addLogindFooter()

            } else {
                isLastPageCheck = true
            }
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.historyRefresh).isRefreshing =
                false
            requireView().findViewById<ShimmerRecyclerView>(R.id.historyRecycleView).hideShimmerAdapter()
            requireView().findViewById<ShimmerRecyclerView>(R.id.historyRecycleView).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.history_nodata).visibility = View.VISIBLE

        }

    }

    /**
     * The listener keeps the pagination from the first-page response that installed it, falling
     * back to 1 total page when totalPages is null. It reads both flags live on every scroll.
     */
    private fun setAdapterOnScrollListener(pagination: Pagination) {
        requireView().findViewById<ShimmerRecyclerView>(R.id.historyRecycleView).clearOnScrollListeners()
        requireView().findViewById<ShimmerRecyclerView>(R.id.historyRecycleView).addOnScrollListener(
            object : PaginationScrollListener(linearLayoutManager) {
                override fun getTotalPageCount(): Int {
                    return pagination.totalPages ?: 1
                }

                override fun isLastPage(): Boolean {
                    return isLastPageCheck
                }

                override fun isLoading(): Boolean {
                    return isLoadingCheck
                }

                // The loading flag is set before the request so further scrolling cannot start a
                // second load. It is cleared when the next page arrives and by a refresh.
                override fun loadMoreItems() {
                    isLoadingCheck = true
                    currentPage += 1
                    getApiList()
                }

            }
        )
    }

    /**
     * Shows the no-data state and the error dialog, and stops the indicators and footer;
     * hideLoading also clears firstPage.
     */
    override fun getListFail(message: String) {
        requireView().findViewById<ShimmerRecyclerView>(R.id.historyRecycleView).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.history_nodata).visibility = View.VISIBLE
        hideLoading()
        removeLoadingFooter()
        FiveStarErrorDialog(context!!, message).show()
    }

    private fun removeLoadingFooter() {
        historyAdapter.removeLoadingFooter()
    }

    /**
     * Results arrive asynchronously through getListSuccess or getListFail.
     */
    fun getApiList() {
        presenter?.getListHistory(
            profile?.data?.records?.id ?: "0", PREFs.merchantID, currentPage
        )
    }

    /**
     * The shimmer is hidden only while firstPage is set; after that, later calls only stop the
     * swipe indicator.
     */
    fun hideLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.historyRefresh).isRefreshing = false
        if (firstPage)
            requireView().findViewById<ShimmerRecyclerView>(R.id.historyRecycleView).hideShimmerAdapter()
        firstPage = false
    }


    companion object {
        fun newInstance(): HistoryFragment {
            val args = Bundle()
            val fragment = HistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Any result code for HISTORY_CODE reloads from page 1 behind the shimmer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PREFs.HISTORY_CODE) {
            requireView().findViewById<ShimmerRecyclerView>(R.id.historyRecycleView)
                .showShimmerAdapter()
            callRefreshPage()
        }
    }

    /**
     * Delivered on the main thread; every Redeemlister event reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Redeemlister) {
        requireView().findViewById<ShimmerRecyclerView>(R.id.historyRecycleView).showShimmerAdapter()
        callRefreshPage()

    }
}
