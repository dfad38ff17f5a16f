/*
 * Shows a redeemed reward: its code highlighted in the description, its expiry date, a QR code of
 * the code, and a live countdown until the redemption stops being usable. The constructor copies
 * reward_code and redeem_expire_date with empty-string defaults. onCreate inflates the layout,
 * starts the timer in initView and then fills in the text and the QR image. The timer updates one
 * label every second until it finishes or the dialog is dismissed.
 */
package com.elvetor.fivestarchicken.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.elvetor.dashdii.helper.PREFs
import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.dao.campaign.ResponseCampaignRedeem
import com.elvetor.fivestarchicken.extension.convertToDate
import com.elvetor.fivestarchicken.extension.convertToDateFormat
import com.elvetor.fivestarchicken.extension.formatdate
import com.elvetor.fivestarchicken.extension.formatdateTomillionsec
import com.elvetor.fivestarchicken.helper.PrefProvider

import net.glxn.qrgen.android.QRCode

class FiveStarRedeemDialog(context: Context?,private val data:ResponseCampaignRedeem) : Dialog(context) {

    private var textDate = ""
    private var textCode = ""
    /**
     * Held so that a dismiss can cancel it; otherwise ticks keep running until the time is up.
     */
    private var countDown : CountDownTimer? = null

    init {
        textCode = data.reward_code ?: ""
        textDate = data.redeem_expire_date ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_redeem)
        initView()
        // The code is wrapped in a font colour tag and passed, with the formatted expiry date,
        // into the description string, which is then parsed as HTML.
        findViewById<TextView>(R.id.tv_redeem_dialog_content).text = Html.fromHtml(context.getString(R.string.txt_redeem_description,"<font color=#cc0029>${textCode}</font> ",textDate.formatdate()))

        findViewById<ImageView>(R.id.img_qrcode_promotion).setImageBitmap(QRCode.from(textCode).bitmap())

    }

    override fun onStart() {
        super.onStart()
        val params = WindowManager.LayoutParams()
        params.copyFrom(window!!.attributes)
        val displayMetrics = DisplayMetrics()
        window!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val displayWidth = displayMetrics.widthPixels
        params.width = displayWidth - (displayWidth * 10) / 100
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onStop() {
        super.onStop()
        // Runs on every dismiss, also by Back or a touch outside, so no tick outlives the dialog.
        countDown?.cancel()
    }

    private fun initView(){
        // Redeem time in milliseconds, or 0 when redeem_date_time is missing. use_time_out counts
        // seconds, which is why it is multiplied by 1000 below.
        val timeStamp  = data.redeem_date_time?.formatdateTomillionsec()?:0L
        val timeOut = data.use_time_out?.toLong()?:0L
        val exp = timeStamp + timeOut*1000

        // Remaining time, corrected by the stored server/device time difference
        val timeLift = exp - (System.currentTimeMillis() + -1* PrefProvider.get().getString(PREFs.differentTime).toLong())
        // Example: a redeem at 1,000,000 ms with use_time_out 300 gives exp 1,300,000. At device
        // time 1,100,000 with a stored difference of 50,000, the adjusted now is 1,050,000, so the
        // timer runs for 250,000 ms and ticks every second.
        countDown = object : CountDownTimer(timeLift,1000){

            // When the time runs out, the QR code is hidden and the label switches to the expired
            // text.
            override fun onFinish() {
                findViewById<ImageView>(R.id.img_qrcode_promotion).visibility = View.GONE
                findViewById<TextView>(R.id.tv_redeem_dialog_exp).text = context.getString(R.string.txt_history_detail_time_text,context.getString(R.string.txt_history_detail_expire) )
            }

            override fun onTick(millisUntilFinished: Long) {
                // With more than one day left, the label shows the absolute expiry time from exp;
                // otherwise it shows the remaining duration.
                if (millisUntilFinished > 86400000) {
                    findViewById<TextView>(R.id.tv_redeem_dialog_exp).text = context.getString(R.string.txt_history_detail_time_text,exp.convertToDateFormat() )
                }else{
                    findViewById<TextView>(R.id.tv_redeem_dialog_exp).text = context.getString(R.string.txt_history_detail_time_text,millisUntilFinished.convertToDate() )
                }


            }

        }.start()


        findViewById<TextView>(R.id.btn_redeem_close).setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Cancelling before dismiss stops further ticks from updating the dialog's views.
                countDown?.cancel()
                this@FiveStarRedeemDialog.dismiss()
            }

        })




    }

}
