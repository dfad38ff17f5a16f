/*
 * Replacement for com.rd.PageIndicatorView (PageIndicatorView library), which no registry serves:
 * one dot per page of the ViewPager, the current page's dot filled.
 */
package com.rd

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private val radius = 3 * resources.displayMetrics.density
    private val spacing = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewPager: ViewPager? = null
    private var pagerAdapter: PagerAdapter? = null
    private val adapterObserver = object : DataSetObserver() {
        override fun onChanged() {
            requestLayout()
            invalidate()
        }
    }

    /** Number of dots: the pages of the pager's adapter. */
    val count: Int
        get() = pagerAdapter?.count ?: 0

    /** Index of the dot drawn as current. */
    var selection = 0
        /**
         * In this stub only the pager moves the selection and the count comes only from the
         * pager's adapter, unlike the library, which also offers public setSelection and setCount.
         */
        private set

    /**
     * Follows [pager]'s page changes and its adapter's size; null detaches.
     */
    fun setViewPager(pager: ViewPager?) {
        viewPager?.removeOnPageChangeListener(this)
        pagerAdapter?.unregisterDataSetObserver(adapterObserver)
        viewPager = pager
        pagerAdapter = pager?.adapter
        pager?.addOnPageChangeListener(this)
        pagerAdapter?.registerDataSetObserver(adapterObserver)
        selection = pager?.currentItem ?: 0
        requestLayout()
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        selection = position
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = paddingLeft + paddingRight + (count * 2 * radius + maxOf(count - 1, 0) * spacing).toInt()
        val height = paddingTop + paddingBottom + (2 * radius).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        var cx = (width - count * 2 * radius - maxOf(count - 1, 0) * spacing) / 2f + radius
        for (i in 0 until count) {
            paint.color = if (i == selection) Color.WHITE else 0x80FFFFFF.toInt()
            canvas.drawCircle(cx, cy, radius, paint)
            cx += 2 * radius + spacing
        }
    }
}
