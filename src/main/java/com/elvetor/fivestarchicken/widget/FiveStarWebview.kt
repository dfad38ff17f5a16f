/*
 * A WebView that reports on every scroll change whether its visible bottom has reached the page
 * end.
 */
package com.elvetor.fivestarchicken.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import kotlin.math.floor

class FiveStarWebview : WebView {
    var onScrollBottom: (() -> Unit)? = null
    var onScrollNonBottom: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Scaled to view pixels and floored: 1000 at scale 2.0 gives 2000, so an 1800 px view at
        // scrollY 200 is at the bottom.
        val contentHeight = floor((this.contentHeight * scale).toDouble()).toInt()
        val webViewHeight = measuredHeight
        if (webViewHeight >= contentHeight) {
            onScrollBottom?.invoke()
        } else {
            if (scrollY + webViewHeight >= contentHeight)
                onScrollBottom?.invoke()
            else
                onScrollNonBottom?.invoke()
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
