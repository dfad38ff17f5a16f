/*
 * An app bar with a title slot and left and right slots, each able to show either text or an icon.
 * Inflating the toolbar layout into itself supplies the views. When built from XML, the
 * DefaultToolbar attributes are read and passed to the public setters. Each setter shows its own
 * view and hides the other one in the same slot, so whichever setter ran last for a slot decides
 * what is visible; from XML, an icon attribute wins over the slot's text.
 */
package com.elvetor.fivestarchicken.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elvetor.fivestarchicken.R
import com.google.android.material.appbar.AppBarLayout

class FiveStarToolbar : AppBarLayout {
    constructor(context: Context) : super(context) {
        initInflate()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initInflate()
        // Inflation must come first because the setters look up views that only exist once the
        // layout has been added.
        initAttributeSet(attributeSet)
    }

    private fun initInflate() {
        inflate(context, R.layout.view_default_toolbar, this)
    }

    private fun initAttributeSet(attrs: AttributeSet) {
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DefaultToolbar)

        val title: String? = obtainStyledAttributes.getString(R.styleable.DefaultToolbar_tbTitle)
        val leftText: String? = obtainStyledAttributes.getString(R.styleable.DefaultToolbar_tbTextLeft)
        val rightText: String? = obtainStyledAttributes.getString(R.styleable.DefaultToolbar_tbTextRight)

        val titleIcon: Drawable? = obtainStyledAttributes.getDrawable(R.styleable.DefaultToolbar_tbTitleIcon)
        val leftIcon: Drawable? = obtainStyledAttributes.getDrawable(R.styleable.DefaultToolbar_tbIconLeft)
        val rightIcon: Drawable? = obtainStyledAttributes.getDrawable(R.styleable.DefaultToolbar_tbIconRight)

        // Icons are applied after texts, and only where their attribute is given, so a slot with
        // no icon attribute keeps showing its text.
        setTitleText(title)
        setLeftText(leftText)
        setRightText(rightText)

        titleIcon?.let { setTitleIcon(it) }
        leftIcon?.let { setLeftIcon(it) }
        rightIcon?.let { setRightIcon(it) }

    }

    /**
     * The drawable is set as the ImageView background, not its image source, so it is drawn to
     * fill the view's bounds.
     */
    fun setRightIcon(rightIcon: Drawable?) {
        findViewById<TextView>(R.id.navigationTextRight).visibility = View.GONE
        findViewById<ImageView>(R.id.navigationIconRight).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.navigationIconRight).background = rightIcon
    }

    fun setLeftIcon(leftIcon: Drawable?) {
        findViewById<TextView>(R.id.navigationTextLeft).visibility = View.GONE
        findViewById<ImageView>(R.id.navigationIconLeft).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.navigationIconLeft).background = leftIcon
    }

    fun setTitleIcon(titleIcon: Drawable?) {
        findViewById<TextView>(R.id.toolbar_title_text).visibility = View.GONE
        findViewById<ImageView>(R.id.toolbar_title).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.toolbar_title).background = titleIcon
    }

    fun setRightText(rightText: String?) {
        findViewById<ImageView>(R.id.navigationIconRight).visibility = View.GONE
        findViewById<TextView>(R.id.navigationTextRight).visibility = View.VISIBLE
        findViewById<TextView>(R.id.navigationTextRight).text = rightText
    }

    fun setLeftText(leftText: String?) {
        findViewById<ImageView>(R.id.navigationIconLeft).visibility = View.GONE
        findViewById<TextView>(R.id.navigationTextLeft).visibility = View.VISIBLE
        findViewById<TextView>(R.id.navigationTextLeft).text = leftText
    }

    /**
     * Passing null keeps the text view visible but empty.
     */
    fun setTitleText(title: String?) {
        findViewById<ImageView>(R.id.toolbar_title).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_title_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title_text).text = title
    }
}
