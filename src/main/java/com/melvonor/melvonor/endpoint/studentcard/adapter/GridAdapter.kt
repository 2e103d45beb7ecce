/*
 * Feeds a grid where each row pairs a title from titleSet with a value from dataSet at the same
 * position. Each row view inflates grid_student_card once and keeps its two text views in a
 * ViewHolder stored as the view's tag, so recycled views skip the lookups. The invert flag
 * switches both texts to white tones.
 */
package com.melvonor.melvonor.endpoint.studentcard.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.AppCompatTextView

import com.melvonor.melvonor.R

class GridAdapter (
    private val dataSet: ArrayList<Any> = ArrayList(),
    private val titleSet: ArrayList<String> = ArrayList(),
    context: Context,
    private val invert: Boolean
) : BaseAdapter() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int { return this.dataSet.size }

    override fun getItem(position: Int): Any { return this.dataSet[position] }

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

        // Only String items fill the row, and titleSet must hold an entry for every such position.
        if(dataSet[position] is String) {
            if(holder.title != null) holder.title!!.text = this.titleSet[position]
            if(holder.content != null) holder.content!!.text = this.dataSet[position].toString()
        }

        if(invert){
            // Content uses white at alpha 0x90, so it reads dimmer than the fully white title.
            if(holder.content != null) holder.content!!.setTextColor(Color.parseColor("#90FFFFFF"))
            if(holder.title != null) holder.title!!.setTextColor(Color.WHITE)
        }

        return converted
    }
    class ViewHolder { var title: AppCompatTextView? = null; var content: AppCompatTextView? = null }
}
