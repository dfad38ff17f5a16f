/*
 * Hosts the news detail screen. It reads a NewsData from the launching Intent, sets up the
 * toolbar, and puts in a HomeDetailFragment built from that data. Callers should start it through
 * newIntent, so the extra sits under the key that initValue reads. onCreate sets the layout before
 * calling initValue and initView, because initView reaches views inside activity_news_detail.
 */
package com.elvetor.fivestarchicken.ui.homedetail.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseActivity
import com.elvetor.fivestarchicken.dao.news.NewsData
import kotlinx.android.synthetic.main.activity_news_detail.*

class HomeDetailActivity : BaseActivity() {
    companion object{

        private var NEWS_DATA = "newsData"

        fun newIntent(context: Context, newsData: NewsData) : Intent{
            val intent = Intent(context,HomeDetailActivity::class.java)
            intent.putExtra(NEWS_DATA,newsData)
            return intent
        }

    }

    var newsData = NewsData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        initValue()
        initView()
    }


    // Replaces the default empty NewsData with the one passed in the Intent, before initView hands
    // it to the fragment.
    private fun initValue(){
        val newDetail = intent.getParcelableExtra<NewsData>(NEWS_DATA)
        newsData = newDetail
    }

    private fun initView() {
        news_detail_title.setTitleText(getString(R.string.txt_news_detail_title))

        // The toolbar's own title and subtitle are cleared, so the heading set through
        // setTitleText is the only title shown. Making it the support action bar sends its
        // navigation icon clicks to android.R.id.home.
        news_detail_title.findViewById<Toolbar>(R.id.defaultToolbar).let {
            it.setNavigationIcon(R.drawable.nav_left)
            it.title = ""
            it.subtitle = ""
            setSupportActionBar(it)
        }

        // The transaction never calls addToBackStack, so showing the detail fragment adds no back
        // stack entry.
        supportFragmentManager.beginTransaction().replace(R.id.fm_news_detail, HomeDetailFragment.newInstance(newsData)).commit()

    }
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {

            android.R.id.home -> {
                val mfm = supportFragmentManager
                // Up pops the back stack when other transactions have pushed entries onto it;
                // otherwise it closes the activity.
                if (mfm.backStackEntryCount > 0) {
                    mfm.popBackStack()
                } else {
                    finish()
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
