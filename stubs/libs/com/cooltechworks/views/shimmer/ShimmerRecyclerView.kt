/*
 * Replacement for com.cooltechworks.views.shimmer.ShimmerRecyclerView (ShimmerRecyclerView library),
 * which no registry serves: a RecyclerView that shows a few grey placeholder rows while loading.
 */
package com.cooltechworks.views.shimmer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ShimmerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val shimmerAdapter = ShimmerAdapter()
    private val shimmerLayoutManager = LinearLayoutManager(context)
    private var actualAdapter: Adapter<*>? = null
    private var actualLayoutManager: LayoutManager? = null

    /**
     * Puts the placeholder rows, laid out by a layout manager of their own, in place of the adapter
     * and layout manager set so far, which are kept for [hideShimmerAdapter].
     */
    fun showShimmerAdapter() {
        if (adapter !== shimmerAdapter) {
            actualAdapter = adapter
            actualLayoutManager = layoutManager
            layoutManager = shimmerLayoutManager
        }
        adapter = shimmerAdapter
    }

    /**
     * Puts back the adapter and layout manager that [showShimmerAdapter] set aside; does nothing if
     * no placeholder is shown.
     */
    fun hideShimmerAdapter() {
        if (adapter === shimmerAdapter) {
            layoutManager = actualLayoutManager
            adapter = actualAdapter
        }
    }

    private class ShimmerAdapter : Adapter<ViewHolder>() {
        override fun getItemCount() = 5

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val dp = parent.resources.displayMetrics.density
            val row = View(parent.context).apply {
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (96 * dp).toInt()).apply {
                    setMargins((16 * dp).toInt(), (8 * dp).toInt(), (16 * dp).toInt(), (8 * dp).toInt())
                }
                setBackgroundColor(Color.LTGRAY)
            }
            return object : ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {}
    }
}
