/*
 * Builds an error dialog with a message and a header, inflated from layout_dialog_error, whose
 * close button dismisses it. Text is bound in onCreate and the window is resized in onStart, so
 * both happen only when the dialog is shown.
 */
package com.elvetor.fivestarchicken.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.helper.Contextor

class FiveStarErrorDialog : Dialog{

    var message : String = ""
    var header : String = ""

    /**
     * Without a header argument, the header falls back to the txt_dialog_header string, read
     * through Contextor's context rather than the context passed in.
     */
    constructor(context: Context?,message:String) : super(context){
        this.message = message
        this.header = Contextor.get().context.getString(R.string.txt_dialog_header)
    }

    constructor(context: Context?,message:String,header:String) : super(context){
        this.message = message
        this.header = header
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_error)
        initView()
    }

    override fun onStart() {
        super.onStart()
        val params = WindowManager.LayoutParams()
        params.copyFrom(window!!.attributes)
        val displayMetrics = DisplayMetrics()
        window!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val displayWidth = displayMetrics.widthPixels
        // The width is 90% of the screen width in integer maths; on a 1080-pixel display that is
        // 1080 - 108 = 972 pixels, while the height wraps the content.
        params.width = displayWidth - (displayWidth * 10) / 100
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        // Replaces the default dialog window background with a transparent one, so only the
        // layout's own drawing is visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    private fun initView(){

        findViewById<TextView>(R.id.tv_error_dialog_content).text = message
        findViewById<TextView>(R.id.tv_error_dialog_header).text = header

        findViewById<TextView>(R.id.btn_error_close).setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@FiveStarErrorDialog.dismiss()
            }

        })

    }

}
