/*
 * Drives the main screen's tabs under Robolectric against the stub server, each test first logging
 * member 1001 in through the real log-in screen. The helpers find a tab's fragment among
 * MainActivity's fragments, bind RecyclerView rows by scrolling and idling, and trigger paging by
 * scrolling to the last row. A refresh is triggered by calling the SwipeRefreshLayout's listener
 * directly. Failures are produced by stopping the stub server and read back from the
 * FiveStarErrorDialog text. QR images are decoded with ZXing and compared with the code shown as
 * text. redeem posts straight to the server, so tests can add history or use up a reward outside
 * the app.
 */
package com.elvetor.fivestarchicken

import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.dao.history.Redeem
import com.elvetor.fivestarchicken.helper.PrefProvider
import com.elvetor.fivestarchicken.ui.history.adapter.HistoryAdapter
import com.elvetor.fivestarchicken.ui.history.view.HistoryFragment
import com.elvetor.fivestarchicken.ui.historydetail.view.HistoryDetailActivity
import com.elvetor.fivestarchicken.ui.home.adapter.HomeAdapter
import com.elvetor.fivestarchicken.ui.home.view.HomeFragment
import com.elvetor.fivestarchicken.ui.homedetail.view.HomeDetailActivity
import com.elvetor.fivestarchicken.ui.homedetail.view.HomeDetailFragment
import com.elvetor.fivestarchicken.ui.main.view.MainActivity
import com.elvetor.fivestarchicken.ui.nearme.view.MapNearMeFragment
import com.elvetor.fivestarchicken.ui.promotion.adapter.PromotionAdapter
import com.elvetor.fivestarchicken.ui.promotion.view.PromotionFragment
import com.elvetor.fivestarchicken.ui.promotion_detail.view.PromotionDetailActivity
import com.elvetor.fivestarchicken.ui.scan.view.ScanFragment
import com.elvetor.fivestarchicken.ui.setting.view.SettingActivity
import com.elvetor.fivestarchicken.widget.FiveStarErrorDialog
import com.elvetor.fivestarchicken.widget.FiveStarRedeemDialog
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.rd.PageIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** Main screen, home, promotions, scan and history, each from the app's start with member 1001 logged in. */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest : AppHarness() {

    /** Logs in through the app's log-in screen and returns the main screen it opens. */
    private fun login(): MainActivity {
        val screen = startApp()
        // Text is typed into each FivestarInput's inner input_value EditText, as a member types
        // it.
        fun type(id: Int, text: String) = screen.findViewById<View>(id).findViewById<EditText>(R.id.input_value).setText(text)
        type(R.id.input_login_email, "member@example.com")
        type(R.id.input_login_password, "pass1234")
        screen.findViewById<View>(R.id.btn_login).performClick()
        // The log-in answer comes from the server, so the test polls until the log-in screen has
        // started the next activity.
        waitFor("log-in") { shadowOf(screen).peekNextStartedActivity() != null }
        return next(screen) as MainActivity
    }

    /**
     * All five tab fragments are attached together (the first test asserts this), so a tab's
     * fragment is found even when its tab is not selected. first throws if none matches.
     */
    private inline fun <reified T : Fragment> MainActivity.tab(): T = supportFragmentManager.fragments.first { it is T } as T

    private fun Fragment.list(id: Int): RecyclerView = requireView().findViewById(id)

    /** The row views of [list] bound for [position], after letting it lay out. */
    private fun RecyclerView.row(position: Int): View {
        // The row must be scrolled into place and laid out before a view holder exists. Without
        // that the holder is null and the !! fails.
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Scrolls [list] from its top to its end, as a member does to see more. */
    private fun scrollToEnd(list: RecyclerView) {
        // Going to the top first makes the jump to the last row a scroll even when the list
        // already sits at its end, so a further page can be asked for.
        list.scrollToPosition(0)
        idle()
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
    }

    /** Whether [list] shows [rows] rows, with the loading footer after them or not. */
    private fun RecyclerView.shows(rows: Int, footer: Boolean) =
        adapter!!.itemCount == rows + (if (footer) 1 else 0) && (adapter!!.getItemViewType(adapter!!.itemCount - 1) == 3) == footer

    /** With the server down the next page fails with the error dialog; after a pull to refresh paging goes on. */
    private fun failNextPageThenRecover(screen: Fragment, list: RecyclerView, refresh: Int, firstPage: Int, all: Int, seed: () -> Unit = {}) {
        // Stopping the server makes the page request fail, which shows text_exception_unknow. A
        // new StubServer is then started on the same port.
        server.stop()
        scrollToEnd(list)
        waitFor("error on next page") { errorShown() == app.getString(R.string.text_exception_unknow) }
        shown<FiveStarErrorDialog>()!!.dismiss()
        server = StubServer.start(port)
        // seed runs on the new server before the reload. The history test uses it to redeem its
        // four extra codes again.
        seed()
        screen.pull(refresh)
        waitFor("reload") { list.shows(firstPage, true) }
        scrollToEnd(list)
        // The reload brings back firstPage rows plus the footer. Scrolling then fetches the rest,
        // so paging did not stay stuck on the failed page.
        waitFor("next page after the failed one") { list.shows(all, false) }
    }

    /** Pulls [id]'s SwipeRefreshLayout down at the top of its list, as the gesture does. */
    private fun Fragment.pull(id: Int) {
        val layout = requireView().findViewById<SwipeRefreshLayout>(id)
        (0 until layout.childCount).map(layout::getChildAt).filterIsInstance<RecyclerView>().single().scrollToPosition(0)
        idle()
        // Setting isRefreshing does not call the listener, so the private mListener is read by
        // reflection and called as the gesture would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        layout.isRefreshing = true
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * getShownDialogs also keeps dismissed dialogs, so only the last one still showing counts.
     */
    private inline fun <reified T : Dialog> shown(): T? = ShadowDialog.getShownDialogs().filterIsInstance<T>().lastOrNull { it.isShowing }

    /**
     * Returns null when no error dialog is showing.
     */
    private fun errorShown(): String? = shown<FiveStarErrorDialog>()?.findViewById<TextView>(R.id.tv_error_dialog_content)?.text?.toString()

    /**
     * The bitmap's ARGB pixels are fed to ZXing through a luminance source and a HybridBinarizer.
     * decode throws when no code is found, which fails the test.
     */
    private fun qr(image: ImageView): String {
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun mainScreenOpensOnHomeWithFiveTabsAndSettings() {
        val main = login()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        val icons = listOf(R.drawable.tab_location, R.drawable.tab_home, R.drawable.tab_promotion, R.drawable.tab_scan, R.drawable.tab_history)
        val titles = listOf(R.string.txt_main_location, R.string.txt_main_home, R.string.txt_main_promotion, R.string.txt_main_scan, R.string.txt_main_history)
        assertEquals(5, tabs.tabCount)
        for (i in 0 until 5) {
            // createdFromResId shows that each tab icon was built from the expected drawable.
            assertEquals(icons[i], shadowOf(tabs.getTabAt(i)!!.icon).createdFromResId)
            assertEquals(main.getString(titles[i]), tabs.getTabAt(i)!!.text)
        }
        assertEquals(1, main.findViewById<ViewPager>(R.id.main_view_pager).currentItem)
        assertEquals(1, tabs.selectedTabPosition)
        listOf(MapNearMeFragment::class.java, HomeFragment::class.java, PromotionFragment::class.java, ScanFragment::class.java, HistoryFragment::class.java)
            .forEach { type -> assertTrue(main.supportFragmentManager.fragments.any { type.isInstance(it) }) }
        shadowOf(main).clickMenuItem(R.id.menu_setting)
        assertTrue(next(main) is SettingActivity)
    }

    @Test
    fun homeShowsBannerAndNewsPagesAndOpensDetail() {
        val main = login()
        val home = main.tab<HomeFragment>()
        val list = home.list(R.id.homeRecycleView)
        waitFor("news") { list.adapter is HomeAdapter && list.adapter!!.itemCount > 0 }
        // The banner row and the footer make the count two more than the 25 news items.
        assertEquals(1 + 25 + 1, list.adapter!!.itemCount) // banner, the first 25 news, loading footer
        val header = list.row(0)
        // The banner pager and its indicator both count three pages.
        assertEquals(3, header.findViewById<ViewPager>(R.id.vp_home).adapter!!.count)
        assertEquals(3, header.findViewById<PageIndicatorView>(R.id.pageIndicatorView).count)
        scrollToEnd(list)
        // The count 1 + 30 with no footer means the second page added five items and there are no
        // more pages.
        waitFor("second page") { list.adapter!!.itemCount == 1 + 30 }
        // The banner takes row 0, so row 30 holds news 30.
        assertEquals("Chicken news 30", text(list.row(30), R.id.item_home_desc))

        // Row 2 holds news 2, and its detail screen shows that item's title, image and text.
        list.row(2).findViewById<View>(R.id.home_item_detail).performClick()
        val detail = (next(main) as HomeDetailActivity).supportFragmentManager.fragments.first { it is HomeDetailFragment }.requireView()
        assertEquals("Chicken news 2", text(detail, R.id.news_detail_title))
        assertNotNull(detail.findViewById<ImageView>(R.id.news_detail_img).drawable)
        assertTrue(text(detail, R.id.fm_news_detail_desc).contains("News item 2"))
    }

    @Test
    fun homeRefreshReloadsAndFailedCallsShowTheErrorThenPagingResumes() {
        val main = login()
        val home = main.tab<HomeFragment>()
        val list = home.list(R.id.homeRecycleView)
        waitFor("news") { list.adapter is HomeAdapter && list.shows(1 + 25, true) }
        scrollToEnd(list)
        waitFor("second page") { list.shows(1 + 30, false) }
        // Pulling from the second page goes back to the first page with its footer.
        home.pull(R.id.newsRefresh)
        waitFor("reload") { list.shows(1 + 25, true) }
        idle()
        val shown = ArrayList<Int>() // one timer turns the banner a page each 3 s, after the refresh too
        list.row(0).findViewById<ViewPager>(R.id.vp_home).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) { shown.add(position) }
        })
        // This is 140 sleeps of 50 ms, about 7 s, with the looper run after each. At one page
        // every 3 s that gives two turns, 1 and then 2. A second timer left over from before the
        // refresh would add more turns.
        repeat(140) { Thread.sleep(50); idle() }
        assertEquals(listOf(1, 2), shown)

        server.stop()
        // A reload with the server down shows the same unknown-error text as a failed page.
        home.pull(R.id.newsRefresh)
        waitFor("error on reload") { errorShown() == app.getString(R.string.text_exception_unknow) }
        shown<FiveStarErrorDialog>()!!.dismiss()
        server = StubServer.start(port)
        failNextPageThenRecover(home, list, R.id.newsRefresh, 1 + 25, 1 + 30)
    }

    @Test
    @Config(qualifiers = "h891dp") // a phone's height: the placeholder rows all fit in the list
    fun promotionsPageOpenDetailAndRedeem() {
        val main = login()
        val promotions = main.tab<PromotionFragment>()
        val list = promotions.list(R.id.promotionRecycleView)
        // The promotion list starts with five campaigns plus the footer; the second page adds one
        // more and removes the footer.
        waitFor("campaigns") { list.adapter is PromotionAdapter && list.adapter!!.itemCount > 0 }
        assertTrue(list.shows(5, true))
        scrollToEnd(list)
        waitFor("second page") { list.shows(6, false) }

        list.row(0).performClick()
        val detail = next(main) as PromotionDetailActivity
        idle()
        val root = detail.window.decorView
        assertEquals("Free drink with any set", text(root, R.id.tv_content_banner))
        assertTrue(text(root, R.id.tv_title).contains("free soft drink"))
        // The period and terms are checked as whole formatted strings, built from the same
        // resources the screen uses.
        assertEquals(detail.getString(R.string.txt_btn_promotion_detail_datatime, "1 January", "31 Dec 2030"), text(root, R.id.tv_content))
        assertEquals(detail.getString(R.string.txt_btn_promotion_detail_term,
            detail.getString(R.string.txt_btn_promotion_detail_term1_Nonlimit),
            detail.getString(R.string.txt_btn_promotion_detail_term2, 100)), text(root, R.id.tv_content_term))

        detail.findViewById<View>(R.id.btn_promotion_detail_redeem).performClick()
        waitFor("redeem") { idle(16); shown<FiveStarRedeemDialog>() != null } // a frame each turn, as on a device
        val dialog = shown<FiveStarRedeemDialog>()!!
        idle(1000)
        // The code is the FC followed by six digits found in the dialog text, and the QR image
        // must decode to the same value.
        val code = Regex("FC\\d{6}").find(dialog.findViewById<TextView>(R.id.tv_redeem_dialog_content).text)!!.value
        assertEquals(code, qr(dialog.findViewById(R.id.img_qrcode_promotion)))
        val left = dialog.findViewById<TextView>(R.id.tv_redeem_dialog_exp).text.toString()
        // The remaining time must read 00:29: and two more digits, such as 00:29:59, so a fresh
        // code has under 30 minutes left.
        assertTrue(left, left.matches(Regex(Regex.escape(detail.getString(R.string.txt_history_detail_time_text, "00:29:")) + "\\d\\d")))
        // 31 minutes of looper time lets the countdown run past its end. The dialog then shows the
        // expired text and hides the QR.
        idle(31 * 60 * 1000L)
        assertEquals(detail.getString(R.string.txt_history_detail_time_text, detail.getString(R.string.txt_history_detail_expire)),
            dialog.findViewById<TextView>(R.id.tv_redeem_dialog_exp).text.toString())
        assertFalse(dialog.findViewById<View>(R.id.img_qrcode_promotion).isShown)

        val tab = main.tab<HistoryFragment>()
        val history = tab.list(R.id.historyRecycleView)
        waitFor("history shows the new code") {
            // History grows from three codes to four, with the new redeem in row 0.
            history.adapter is HistoryAdapter && history.adapter!!.itemCount == 4 && text(history.row(0), R.id.history_title) == "Free drink with any set"
        }
        idle(1000)
        assertTrue(history.isShown)
        assertFalse(tab.requireView().findViewById<View>(R.id.history_nodata).isShown)
    }

    @Test
    fun usedUpRewardIsRefused() {
        val main = login()
        val list = main.tab<PromotionFragment>().list(R.id.promotionRecycleView)
        waitFor("campaigns") { list.adapter is PromotionAdapter && list.adapter!!.itemCount > 0 }
        // Campaign 3 is used up: its Redeem button opens no dialog, which the unchanged dialog
        // count shows after 500 ms.
        list.row(2).performClick() // campaign 3, used up: Redeem asks nothing
        val usedUp = next(main)
        idle()
        // The shown-dialog list keeps every dialog shown so far, so comparing its size detects any
        // new one.
        val dialogs = ShadowDialog.getShownDialogs().size
        usedUp.findViewById<View>(R.id.btn_promotion_detail_redeem).performClick()
        idle(500)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        usedUp.finish()

        list.row(1).performClick() // campaign 2, its last reward goes to another redeem before this one
        val detail = next(main)
        idle()
        // Redeeming campaign 2's reward on the server first makes the app's own redeem come back
        // refused.
        redeem("2", "21")
        detail.findViewById<View>(R.id.btn_promotion_detail_redeem).performClick()
        waitFor("refusal") { errorShown() == "This reward has been fully redeemed" }
    }

    @Test
    fun promotionsPagingResumesAfterAFailedPage() {
        val promotions = login().tab<PromotionFragment>()
        val list = promotions.list(R.id.promotionRecycleView)
        waitFor("campaigns") { list.adapter is PromotionAdapter && list.shows(5, true) }
        failNextPageThenRecover(promotions, list, R.id.promotionRefresh, 5, 6)
    }

    @Test
    fun scanTabOpensItsScreen() {
        val main = login()
        // Tab index 3 is scan, and selecting it moves the pager to the same index.
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
        idle()
        assertEquals(3, main.findViewById<ViewPager>(R.id.main_view_pager).currentItem)
        assertTrue(main.tab<ScanFragment>().requireView().isShown)
        // texts collects only shown text, so this proves the scan title is on screen.
        assertTrue(texts(main).contains(main.getString(R.string.txt_main_scan)))
    }

    @Test
    fun historyShowsActiveUsedAndExpiredAndOpensDetail() {
        val main = login()
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(4)!!.select()
        val list = main.tab<HistoryFragment>().list(R.id.historyRecycleView)
        waitFor("history") { list.adapter is HistoryAdapter && list.adapter!!.itemCount > 0 }
        // Member 1001 starts with three codes: active, used and expired, in that order.
        assertEquals(3, list.adapter!!.itemCount)
        idle(1000)
        val active = list.row(0)
        assertEquals(main.getString(R.string.txt_history_status), text(active, R.id.history_status))
        // A prefix of 00:2 means twenty-something minutes remain on the active code.
        assertTrue(text(active, R.id.history_exp).startsWith(main.getString(R.string.txt_history_detail_time_text, "00:2")))
        assertEquals(main.getString(R.string.txt_history_status_used), text(list.row(1), R.id.history_status))
        // The used and expired rows give their image a colour filter; the active row's filter is
        // not checked here.
        assertNotNull(list.row(1).findViewById<ImageView>(R.id.history_image).colorFilter)
        assertEquals(main.getString(R.string.txt_history_detail_expire), text(list.row(2), R.id.history_status))
        assertNotNull(list.row(2).findViewById<ImageView>(R.id.history_image).colorFilter)

        active.findViewById<View>(R.id.history_header).performClick()
        val detail = next(main) as HistoryDetailActivity
        idle(1000)
        val root = detail.window.decorView
        // The detail shows the same code as text and as a QR that decodes to it.
        assertEquals("FC482913", text(root, R.id.text_history_bg_code))
        assertEquals("FC482913", qr(detail.findViewById(R.id.qr_history_code)))
        assertTrue(detail.findViewById<View>(R.id.qr_history_code).isShown)
        assertTrue(text(root, R.id.text_history_exp).startsWith(main.getString(R.string.txt_history_detail_time_text, "00:2")))
        idle(30 * 60 * 1000L)
        // After 30 minutes the detail shows the expired text and hides the QR. Row 0 of the list
        // turns expired too, on the same clock.
        assertEquals(main.getString(R.string.txt_history_detail_time_text, main.getString(R.string.txt_history_detail_expire)), text(root, R.id.text_history_exp))
        assertFalse(detail.findViewById<View>(R.id.qr_history_code).isShown)
        assertEquals(main.getString(R.string.txt_history_detail_expire), text(list.row(0), R.id.history_status))
    }

    @Test
    fun activeCodeStopsCountingDownWhenTheMainScreenCloses() {
        login()
        // login() leaves a profile stored, so a second MainActivity built here opens straight onto
        // the tabs.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val list = main.get().tab<HistoryFragment>().list(R.id.historyRecycleView)
        waitFor("history") { list.adapter is HistoryAdapter && list.shows(3, false) }
        idle(1000)
        val left = list.row(0).findViewById<TextView>(R.id.history_exp)
        assertTrue(left.text.isNotEmpty())
        main.pause().stop().destroy()
        // Clearing the text after destroy means any later tick would fill it again. Staying empty
        // for 2 s shows the countdown stopped.
        left.text = ""
        idle(2000)
        assertEquals("", left.text.toString())
    }

    @Test
    fun usedAndExpiredCodesShowTheirStateWithoutQr() {
        val main = login()
        val list = main.tab<HistoryFragment>().list(R.id.historyRecycleView)
        waitFor("history") { list.adapter is HistoryAdapter && list.shows(3, false) }
        for ((row, code) in listOf(1 to "FC105577", 2 to "FC730046")) {
            list.row(row).findViewById<View>(R.id.history_header).performClick()
            val detail = next(main)
            idle(1000)
            val root = detail.window.decorView
            assertEquals(code, text(root, R.id.text_history_bg_code))
            assertFalse(detail.findViewById<View>(R.id.qr_history_code).isShown)
            val state = text(root, R.id.text_history_exp)
            // Formatting txt_history_detail_exp_disable with an empty argument gives its fixed
            // start. The used code's text must begin with that and run past ten characters.
            if (row == 1) assertTrue(state, state.startsWith(main.getString(R.string.txt_history_detail_exp_disable, "")) && state.length > 10)
            else assertEquals(main.getString(R.string.txt_history_detail_time_text, main.getString(R.string.txt_history_detail_expire)), state)
            detail.finish()
        }
    }

    @Test
    fun historyPagesByFiveAndRefreshes() {
        // Each call redeems campaign 5's reward 51 for member 1001 on the server.
        repeat(4) { redeem("5", "51") } // seven codes in all
        val main = login()
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(4)!!.select()
        val history = main.tab<HistoryFragment>()
        val list = history.list(R.id.historyRecycleView)
        waitFor("history") { list.adapter is HistoryAdapter && list.adapter!!.itemCount > 0 }
        // Five rows and a footer show that the first page holds five codes.
        assertTrue(list.shows(5, true))
        scrollToEnd(list)
        waitFor("second page") { list.shows(7, false) }
        // Row 6 is the last of the seven, and it shows as expired.
        assertEquals(main.getString(R.string.txt_history_detail_expire), text(list.row(6), R.id.history_status)) // the oldest
        history.pull(R.id.historyRefresh)
        waitFor("reload") { list.shows(5, true) }
        failNextPageThenRecover(history, list, R.id.historyRefresh, 5, 7) { repeat(4) { redeem("5", "51") } }
    }

    @Test
    fun anUnauthorisedCallFetchesATokenAndRetriesOnce() {
        // No access token is stored before log-in.
        assertEquals("", PrefProvider.get().getString(PREFs.accesstoken))
        val main = login()
        val history = main.tab<HistoryFragment>()
        val list = history.list(R.id.historyRecycleView)
        waitFor("history") { list.adapter is HistoryAdapter && list.adapter!!.itemCount == 3 }
        // Loading history stores the fetched token with a bearer prefix.
        assertTrue(PrefProvider.get().getString(PREFs.accesstoken).startsWith("bearer "))

        val calls = CopyOnWriteArrayList<String>()
        // The replacement server grants a token to /oauth/token and answers every other call with
        // 401 and the body's error_description.
        val refusing = replaceServer { ex ->
            calls.add(ex.requestMethod + " " + ex.requestURI.path)
            if (ex.requestURI.path == "/oauth/token") 200 to """{"access_token":"t2"}"""
                else 401 to """{"error":"invalid_token","error_description":"Token refused"}"""
        }
        try {
            history.pull(R.id.historyRefresh)
            waitFor("refusal") { errorShown() == "Token refused" }
            // The extra second lets any further retry reach the server before the calls are
            // compared.
            idle(1000)
            // Exactly one token fetch and one retry: the second 401 is shown as an error instead
            // of starting another round.
            assertEquals(listOf("GET /redeems", "POST /oauth/token", "GET /redeems"), calls)
        } finally {
            refusing.stop(0)
            // A StubServer is started again even when an assertion fails, so stopServer has one to
            // stop.
            server = StubServer.start(port)
        }
    }

    /** Redeems [campaign]'s [reward] for member 1001 straight on the server. */
    private fun redeem(campaign: String, reward: String) {
        // HttpURLConnection throws from inputStream on an error status, so a refused call fails
        // the test.
        fun call(path: String, body: String, token: String? = null): String {
            val c = URL(app.getString(R.string.base_url) + path).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            token?.let { c.setRequestProperty("Authorization", "bearer $it") }
            c.outputStream.use { it.write(body.toByteArray()) }
            return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        }
        // The first call fetches a client-credentials token; the regex captures the word
        // characters of its access_token field.
        val token = Regex("\"access_token\":\"(\\w+)\"").find(call("oauth/token?grant_type=client_credentials", ""))!!.groupValues[1]
        // Member 1001 matches the member the tests log in as, so the new code shows up in that
        // member's history.
        call("campaigns/redeem", """{"merchant_member_id":"1001","promotion_id":"$campaign","campaign_reward_id":"$reward"}""", token)
    }
}
