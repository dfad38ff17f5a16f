/*
 * Shows either one news item in native views or a web page in FiveStarWebview, chosen by the
 * "type" extra. newIntent builds web-page intents from a title and a URL. A news intent must carry
 * type "news" and a JSON "news_obj", which Gson parses into NewsDataBean. In web mode a
 * WebViewClient swaps the progress bar and the web view using the loading and finish flags. The up
 * button and back both end in checkToreturn, which finishes normally or, at task root, opens the
 * main or login screen depending on the stored profile.
 */
package com.elvetor.fivestarchicken.ui.setting.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.base.BaseActivity
import com.elvetor.fivestarchicken.dao.news.NewsDataBean
import com.elvetor.fivestarchicken.dao.register.ProfileUser
import com.elvetor.fivestarchicken.extension.loadImg
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.ui.login.view.LoginActivity
import com.elvetor.fivestarchicken.ui.main.view.MainActivity
import com.elvetor.fivestarchicken.widget.FiveStarToolbar
import com.elvetor.fivestarchicken.widget.FiveStarWebview
import com.google.gson.Gson

class WebViewActivity : BaseActivity() {
    /**
     * loading is set when the first page start shows the spinner, and finish when any page
     * completes. Together they keep later starts, such as redirects, from hiding the web view
     * again.
     */
    private var loading = false
    private var finish =  false
    private var gson : Gson?=null
    /**
     * Assigned only when news_obj is present, and display receives it straight after, so it is
     * never read unset.
     */
    private lateinit var newsData: NewsDataBean
   companion object{
       val type = "type"
       val value =  "value"
       val TAG_TOOLBAR = "TITLE"
       val newObj = "news_obj"
       /**
        * No type extra is added, so onCreate treats these intents as web pages.
        */
       fun newIntent(context: Context,textToolbar: String, url: String): Intent {
           val intent = Intent(context, WebViewActivity::class.java)
           intent.putExtra(value,url)
           intent.putExtra(TAG_TOOLBAR,textToolbar)
           return intent
       }
   }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        val urlType= intent.getStringExtra(type)
        val valueType= intent.getStringExtra(value)
        val titleToolbar = intent.getStringExtra(TAG_TOOLBAR)

        if(titleToolbar!=null){
            setUpToolBat(titleToolbar)
        }else{
            setUpToolBat(null)
        }
        // "news" hides the spinner and the web view and shows the native news layout. A missing or
        // different type loads the value extra as a URL.
        if(urlType=="news"){
            findViewById<ProgressBar>(R.id.pg_loading).visibility = View.GONE
            findViewById<FiveStarWebview>(R.id.webview).visibility= View.GONE
            findViewById<LinearLayout>(R.id.newsContent).visibility= View.VISIBLE

            val url= intent.getStringExtra(value)
            val newsObj= intent.getStringExtra(newObj)

            gson = Gson()
            // Without news_obj nothing is parsed, and the news views keep their layout content.
            if(newsObj!=null){
            newsData = gson!!.fromJson(newsObj,NewsDataBean::class.java)
                display(newsData)
            }

        }else{

                findViewById<FiveStarWebview>(R.id.webview).settings.javaScriptEnabled = true
                findViewById<FiveStarWebview>(R.id.webview).settings.domStorageEnabled = true
                // Both branches load the same value, so type "url" and a missing type behave
                // alike.
                if(urlType!=null&&urlType=="url"){
                    findViewById<FiveStarWebview>(R.id.webview).loadUrl(valueType)

                }else{
                    findViewById<FiveStarWebview>(R.id.webview).loadUrl(valueType)
                }
                findViewById<FiveStarWebview>(R.id.webview).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                findViewById<FiveStarWebview>(R.id.webview).webViewClient = object: WebViewClient() {

                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        // On the first start both flags are false, so the spinner appears and
                        // loading becomes true. A second start, for example a redirect, then skips
                        // this block.
                        if (!finish && !loading) {
                            findViewById<ProgressBar>(R.id.pg_loading)?.visibility= View.VISIBLE
                            findViewById<FiveStarWebview>(R.id.webview)?.visibility= View.GONE
                            loading = true

                        }
                    }


                    override fun onPageFinished(view: WebView?, url: String?) {
                        findViewById<ProgressBar>(R.id.pg_loading)?.visibility= View.GONE
                        findViewById<FiveStarWebview>(R.id.webview)?.visibility = View.VISIBLE
                        finish = true
                    }
                }


        }



    }
    private fun getSslErrorMessage(error: SslError?): String {
        // A null error or an unlisted code yields the generic message.
        return when (error?.primaryError) {
            SslError.SSL_DATE_INVALID -> "The certificate date is invalid."
            SslError.SSL_EXPIRED -> "The certificate has expired."
            SslError.SSL_IDMISMATCH -> "The certificate hostname mismatch."
            SslError.SSL_INVALID -> "The certificate is invalid."
            SslError.SSL_NOTYETVALID -> "The certificate is not yet valid"
            SslError.SSL_UNTRUSTED -> "The certificate is untrusted."
            else -> "SSL Certificate error."
        }
    }

    private fun display(newsData: NewsDataBean?){
        // Null fields set empty text. The image goes through loadImg with def_img_big as the
        // drawable argument.
        findViewById<TextView>(R.id.txt_datetime).text = newsData?.createdDate
        findViewById<TextView>(R.id.txt_name).text = newsData?.nameTh
        findViewById<TextView>(R.id.txt_description).text = newsData?.descriptionTh
        findViewById<ImageView>(R.id.imv_cover).loadImg(newsData?.image,this,R.drawable.def_img_big)

    }

    fun setUpToolBat(titleToolbar: String?) {
        if(titleToolbar!=null){
            findViewById<FiveStarToolbar>(R.id.webview_title).setTitleText(titleToolbar)

        }
        // The inner Toolbar becomes the support action bar, so its navigation icon reaches
        // onOptionsItemSelected as android.R.id.home. Its own title and subtitle are blanked
        // first.
        val toolbar= findViewById<FiveStarToolbar>(R.id.webview_title).findViewById<Toolbar>(R.id.defaultToolbar)
        toolbar.setNavigationIcon(R.drawable.nav_left)
        toolbar.setTitle("")
        toolbar.setSubtitle("")
        setSupportActionBar(toolbar)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId){
            android.R.id.home -> {
                checkToreturn()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun checkToreturn(){
        // When other activities sit below this one, it just finishes. As the only activity in its
        // task, it starts MainActivity if a profile is stored and LoginActivity otherwise, so the
        // user is not left with nothing.
        if(!isTaskRoot){
            finish()
        }else{
            val profileuser =  PrefProvider.get().getObject(PREFs.myprofile,ProfileUser::class.java)
            if(profileuser!=null){
                openActicityreverse(MainActivity.newIntent(this),true)
            }else{
                openActicityreverse(LoginActivity.newIntent(this),true)
            }

        }
    }

    override fun onBackPressed() {
        // super runs first and finishes the activity. checkToreturn still runs afterwards, so at
        // task root the replacement screen is started.
        super.onBackPressed()
        checkToreturn()
    }

}
