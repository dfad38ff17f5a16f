/*
 * Shows one news item. newInstance stores the NewsData in the fragment arguments, setUpInstance
 * reads it back, and setUpView fills in the title, the image and the HTML description. The
 * presenter it creates declares no calls, so the fragment only displays data.
 */
package com.elvetor.fivestarchicken.ui.homedetail.view

import android.os.Bundle
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseFragment
import com.elvetor.fivestarchicken.dao.news.NewsData
import com.elvetor.fivestarchicken.extension.loadImg
import com.elvetor.fivestarchicken.extension.setTagHtml
import com.elvetor.fivestarchicken.ui.homedetail.contract.IHomeDetailView
import com.elvetor.fivestarchicken.ui.homedetail.presenter.HomeDetailPresenter
import kotlinx.android.synthetic.main.fragment_news_detail.view.*

class HomeDetailFragment : BaseFragment<HomeDetailPresenter>(), IHomeDetailView {
    companion object {
        var NEWS_DATA = "newsDATA"
        fun newInstance(newsData: NewsData): HomeDetailFragment {
            val args = Bundle()
            args.putParcelable(NEWS_DATA, newsData)
            val fragmentNewsDetail = HomeDetailFragment()
            fragmentNewsDetail.arguments = args

            return fragmentNewsDetail
        }
    }

    // Declared lateinit, so reading it in setUpView throws unless setUpInstance has already
    // assigned it.
    lateinit var newsData: NewsData

    override fun onCreatePresenter(): HomeDetailPresenter? {
        return HomeDetailPresenter.create(this)
    }

    override fun setUpInstance() {
        // Falls back to an empty NewsData when the arguments or the entry are missing.
        newsData = arguments?.getParcelable(NEWS_DATA) ?: NewsData()
    }

    override fun setUpView() {
        requireView().news_detail_title.text = newsData.name
        requireView().news_detail_img.loadImg(newsData.image,requireContext(),R.drawable.def_img_big)


        requireView().fm_news_detail_desc.setTagHtml(newsData.detail)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_news_detail
    }
}
