package com.elvetor.fivestarchicken.helper

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elvetor.fivestarchicken.R

/**
 * A titled pick-list dialog with a search box. A pick closes the dialog and hands back the name and
 * its index in the list given to setData, also while the search box filters the rows. The names are
 * copied, so setData must be called again after the caller's list changes.
 */
class SpinnerDialog(private val activity: Activity, private val title: String) {

    private val items = ArrayList<String>()
    /**
     * Indices into items of the rows now listed, in row order.
     */
    private val shown = ArrayList<Int>()
    private val adapter = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, ArrayList<String>())
    private var onSpinerItemClick: OnSpinerItemClick? = null
    private var dialog: AlertDialog? = null
    private var search: EditText? = null

    fun setOnSpinerItemClick(onSpinerItemClick: OnSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick
    }

    /**
     * Works before or while the dialog is showing; the listed rows follow at once.
     */
    fun setData(list: ArrayList<String>) {
        items.clear()
        items.addAll(list)
        filter()
    }

    /**
     * Empties the list while the caller fetches new names, so stale ones cannot be picked; setData
     * fills it again.
     */
    fun showLoading() {
        items.clear()
        filter()
    }

    /**
     * Each opening starts with an empty search box.
     */
    fun showSpinerDialog() {
        if (dialog == null) {
            dialog = createDialog()
        }
        search?.setText("")
        dialog?.show()
    }

    private fun createDialog(): AlertDialog {
        val view = activity.layoutInflater.inflate(R.layout.dialog_spinner, null)
        view.findViewById<TextView>(R.id.spinner_title).text = title
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.findViewById<ListView>(R.id.spinner_list).apply {
            adapter = this@SpinnerDialog.adapter
            setOnItemClickListener { _, _, position, _ ->
                val index = shown[position]
                dialog.dismiss()
                onSpinerItemClick?.onClick(items[index], index)
            }
        }
        search = view.findViewById<EditText>(R.id.spinner_search).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    filter()
                }
            })
        }
        return dialog
    }

    private fun filter() {
        val query = search?.text?.toString()?.trim() ?: ""
        shown.clear()
        items.forEachIndexed { index, name ->
            if (name.contains(query, ignoreCase = true)) shown.add(index)
        }
        adapter.clear()
        adapter.addAll(shown.map { items[it] })
    }
}
