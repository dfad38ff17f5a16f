/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled; paging starts enabled.
 */
package com.elvetor.fivestarchicken.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class FiveStarViewPager : ViewPager {
    private var pagingEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setPagingEnabled(pagingEnabled: Boolean) {
        this.pagingEnabled = pagingEnabled
    }

    /**
     * When paging is disabled, both touch methods return false without calling super, so the pager
     * neither intercepts nor handles touches.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return this.pagingEnabled && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return this.pagingEnabled && super.onTouchEvent(event)
    }

}
