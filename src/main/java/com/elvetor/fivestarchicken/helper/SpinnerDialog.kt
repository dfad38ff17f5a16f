package com.elvetor.fivestarchicken.helper

import android.app.Activity
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elvetor.fivestarchicken.R

/**
 * A titled pick-list dialog. A pick closes the dialog and hands back the name and its index in the
 * list given to setData. The names are copied, so setData must be called again after the caller's
 * list changes.
 */
class SpinnerDialog(private val activity: Activity, private val title: String) {

    private val adapter = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, ArrayList<String>())
    private var onSpinerItemClick: OnSpinerItemClick? = null
    private var dialog: AlertDialog? = null

    fun setOnSpinerItemClick(onSpinerItemClick: OnSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick
    }

    /**
     * Works before or while the dialog is showing; the listed rows follow at once.
     */
    fun setData(list: ArrayList<String>) {
        adapter.clear()
        adapter.addAll(list)
    }

    /**
     * Empties the list while the caller fetches new names, so stale ones cannot be picked; setData
     * fills it again.
     */
    fun showLoading() {
        adapter.clear()
    }

    fun showSpinerDialog() {
        if (dialog == null) {
            dialog = createDialog()
        }
        dialog?.show()
    }

    private fun createDialog(): AlertDialog {
        val view = activity.layoutInflater.inflate(R.layout.dialog_spinner, null)
        view.findViewById<TextView>(R.id.spinner_title).text = title
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.findViewById<ListView>(R.id.spinner_list).apply {
            adapter = this@SpinnerDialog.adapter
            setOnItemClickListener { _, _, position, _ ->
                dialog.dismiss()
                onSpinerItemClick?.onClick(this@SpinnerDialog.adapter.getItem(position)!!, position)
            }
        }
        return dialog
    }
}
