/*
 * Binds one GradeItem per row. Each row shows the title, plus the comment and value when they are
 * not empty. An icon marks a level or a grade, and each tag gets its own chip. Only rows whose
 * item has children are clickable, and their click reports the row's position to openLevel.
 */
package com.melvonor.melvonor.endpoint.grades.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.databinding.RowGradesBinding
import com.melvonor.melvonor.databinding.TagChipBinding

/**
 * The items of one level; a click on a level row passes its position to openLevel.
 */
class GradesAdapter(private val items: List<GradeItem>, private val openLevel: (Int) -> Unit) :
    RecyclerView.Adapter<GradesAdapter.GradeHolder>() {

    class GradeHolder(val binding: RowGradesBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GradeHolder(RowGradesBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GradeHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            gradeTitleTextView.text = item.title
            gradeCommentTextview.text = item.comment
            gradeCommentTextview.visibility = if (item.comment.isNullOrEmpty()) View.GONE else View.VISIBLE
            gradeValueChip.text = item.value
            gradeValueChip.visibility = if (item.value.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The test is children != null, so an item with an empty children list still shows as
            // a level and opens to an empty list.
            gradeTypeImageView.setImageResource(if (item.children != null) R.drawable.ic_grades_level else R.drawable.ic_grades_mark)
            // The item's type string is what accessibility services read for the icon.
            gradeTypeImageView.contentDescription = item.type
            // Rows are recycled, so the chips of the previous item go first.
            gradeTagsFlexboxLayout.removeAllViews()
            item.tags?.forEach { tag ->
                val chip = TagChipBinding.inflate(LayoutInflater.from(root.context), gradeTagsFlexboxLayout, false).root
                chip.text = tag
                gradeTagsFlexboxLayout.addView(chip)
            }
            // The listener is cleared for grades because a recycled holder may still carry the
            // listener of a level it showed before.
            if (item.children != null) root.setOnClickListener { openLevel(position) } else root.setOnClickListener(null)
        }
    }
}
