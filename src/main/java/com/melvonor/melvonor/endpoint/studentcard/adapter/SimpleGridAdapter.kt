/*
 * Shows a list of strings in the same grid_student_card layout as the titled grid, but hides the
 * title view and puts each string in the content view. Views are recycled through a ViewHolder
 * kept in the view's tag, so findViewById runs only when a row view is first inflated.
 */
package com.melvonor.melvonor.endpoint.studentcard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.AppCompatTextView

import com.melvonor.melvonor.R

class SimpleGridAdapter (
    private val dataSet: ArrayList<String> = ArrayList(),
    context: Context
) : BaseAdapter() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int { return this.dataSet.size }

    override fun getItem(position: Int): String { return this.dataSet[position] }

    override fun getItemId(position: Int): Long { return 0 }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val converted: View = view ?: layoutInflater.inflate(R.layout.grid_student_card, null)
        val holder: ViewHolder

        if (view == null) {
            holder = ViewHolder()
            holder.title = converted.findViewById(R.id.title_grid)
            holder.content = converted.findViewById(R.id.content_grid)
            converted.tag = holder
        } else {
            holder = converted.tag as ViewHolder
        }
        // The title is hidden on every bind, so a recycled view never shows a stale title.
        if(holder.title != null) holder.title!!.visibility = View.GONE
        if(holder.content != null) holder.content!!.text = this.dataSet[position]

        return converted
    }
    class ViewHolder { var title: AppCompatTextView? = null; var content: AppCompatTextView? = null }
}
