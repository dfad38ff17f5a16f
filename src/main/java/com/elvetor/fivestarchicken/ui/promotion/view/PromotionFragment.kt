/*
 * Shows a paged list of campaigns for the stored user profile and merchant, loaded through the
 * presenter. onCreate subscribes to the event bus and requests page 1. getCampaignSuccess either
 * replaces the list, which on the first page also saves a clock offset and installs a scroll
 * listener, or appends the next page. The fields firstPage, isLoadingCheck, isLastPageCheck and
 * currentPage are shared by the scroll listener, the responses and callApiRefresh, which resets
 * them to page 1. A Redeemlister event runs that same refresh.
 */
package com.elvetor.fivestarchicken.ui.promotion.view

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.dao.base.Pagination
import com.elvetor.fivestarchicken.dao.campaign.ResponseCampaignList
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.eventbus.Redeemlister
import com.elvetor.fivestarchicken.extension.timestampMillionsec
import com.elvetor.fivestarchicken.helper.PaginationScrollListener
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.ui.promotion.adapter.PromotionAdapter
import com.elvetor.fivestarchicken.ui.promotion.contract.IPromotionView
import com.elvetor.fivestarchicken.ui.promotion.presenter.PromotionPresenter
import com.elvetor.fivestarchicken.ui.promotion_detail.view.PromotionDetailActivity
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog

import kotlinx.android.synthetic.main.fragment_promotion.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PromotionFragment : BaseFragment<PromotionPresenter>(), IPromotionView {

    private val linearLayoutManager = LinearLayoutManager(activity)
    private val promotionAdapter = PromotionAdapter()
    /**
     * Read once when the fragment is constructed; if it is null, callApicampaignList sends
     * nothing, so no page is ever requested.
     */
    private val userProfile = PrefProvider.get().getObject(PREFs.myprofile, ProfileUser::class.java)

    /**
     * Decides whether a response replaces the list or appends to it; hideLoading clears it.
     */
    private var firstPage = true
    var isLoadingCheck = false
    var isLastPageCheck = false
    var currentPage = 1

    private var STATUS = "LAUNCH"

    companion object {
        fun newInstance(): PromotionFragment {
            val args = Bundle()
            val fr = PromotionFragment()
            fr.arguments = args
            return fr
        }
    }

    override fun onCreatePresenter(): PromotionPresenter? = PromotionPresenter.create(this)
    override fun getLayout(): Int = R.layout.fragment_promotion
    override fun setUpInstance() {
        with(promotionRecycleView) {
            layoutManager = linearLayoutManager
            promotionAdapter.onClickItem = {
                openActicityForResult(PromotionDetailActivity.newIntent(context, it), PREFs.PROMOTION_CODE, false)
            }
            adapter = promotionAdapter
        }

        promotionRecycleView.showShimmerAdapter()
        promotionRefresh.setColorSchemeResources(R.color.colorPrimary)
        promotionRefresh.setOnRefreshListener {
            callApiRefresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        callApicampaignList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so bus events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    private fun callApiRefresh() {
        // All paging state is reset before the request, so its response takes the first-page
        // branch and replaces the list.
        firstPage = true
        isLastPageCheck = false
        isLoadingCheck = false
        currentPage = 1
        callApicampaignList()
    }

    fun callApicampaignList() {
        if (userProfile != null) {
            // A missing record id is sent as "0"; the page sent is currentPage, so loadMoreItems
            // increments it before calling here.
            presenter?.getCampaignList(userProfile.data?.records?.id ?: "0",
                    PREFs.merchantID,
                    currentPage)
        }
    }

    override fun getCampaignSuccess(data: ResponseCampaignList) {
        // A null or empty campaigns list counts as no data.
        if ((data.campaigns?.size ?: 0) > 0) {
            promotionRecycleView.visibility = View.VISIBLE
            promotion_nodata.visibility = View.GONE
            // A missing pagination falls back to a default Pagination().
            var p = data.pagination
            if ((p == null)) {
                p = Pagination()
            }
            // first page
            if (firstPage) {
                // offset between the device clock and the server timestamp
                val diffTiem = (System.currentTimeMillis()
                        - (data.timestamp?.timestampMillionsec() ?: 0))
                // Example: a device clock of 10,500 and a converted server timestamp of 10,000
                // store "500"; a missing timestamp subtracts 0, so the whole clock value is
                // stored.
                PrefProvider.get().putString(PREFs.differentTime, (diffTiem).toString())
                // Each refresh runs this first-page branch again, and its scroll listener, holding
                // this Pagination, takes the place of the earlier one.
                setAdapterOnScrollListener(p)
                promotionAdapter.setinitList(ArrayList(data.campaigns ?: ArrayList()))
                // Sets firstPage to false, so later responses take the append branch.
                hideLoading()

            } else {  // next page
                // The footer row is removed before the new page is appended, so it does not sit
                // between pages.
                removeLoadingFooter()
                isLoadingCheck = false
                promotionAdapter.setList(data.campaigns ?: ArrayList())
            }

            // check have Pagination
            if (currentPage < p.totalPages!!) {
                promotionAdapter.addLogindFooter()
            } else {
                isLastPageCheck = true
            }
        } else {
            // hideLoading is not called here, so the spinner and shimmer are stopped directly, and
            // firstPage keeps its value.
            promotionRefresh.isRefreshing = false
            promotionRecycleView.hideShimmerAdapter()
            promotionRecycleView.visibility = View.GONE
            promotion_nodata.visibility = View.VISIBLE
        }
    }

    private fun removeLoadingFooter() {
        promotionAdapter.removeLoadingFooter()
    }

    override fun getCampaignFail(massage: String) {
        promotionRecycleView.visibility = View.GONE
        promotion_nodata.visibility = View.VISIBLE
        hideLoading()
        removeLoadingFooter()
        FiveStarErrorDialog(context!!, massage).show()
    }

    private fun setAdapterOnScrollListener(p: Pagination) {
        promotionRecycleView.clearOnScrollListeners()
        promotionRecycleView.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {
            override fun getTotalPageCount(): Int {
                // Uses the Pagination from the first-page response, or 1 if its totalPages is
                // null.
                return p.totalPages ?: 1
            }

            override fun isLastPage(): Boolean {
                // Reads the fields each time it is asked, so changes made by responses and
                // refreshes take effect without installing a new listener.
                return isLastPageCheck
            }

            override fun isLoading(): Boolean {
                return isLoadingCheck
            }

            // Setting isLoadingCheck before the request keeps the listener from asking for the
            // same page twice. The flag is cleared in the next-page branch of
            // getCampaignSuccess and by a refresh.
            override fun loadMoreItems() {
                isLoadingCheck = true
                currentPage += 1
                callApicampaignList()
            }
        })
    }

    fun hideLoading() {
        promotionRefresh.isRefreshing = false
        // The shimmer placeholder is shown only before the first load, so it is hidden only then.
        if (firstPage) {
            promotionRecycleView.hideShimmerAdapter()

        }
        firstPage = false
    }

    //  receive form Redeemlister
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Redeemlister) {
        // Runs on the main thread and reloads the list from page 1.
        callApiRefresh()
    }

    override fun setUpView() {
    }
}
