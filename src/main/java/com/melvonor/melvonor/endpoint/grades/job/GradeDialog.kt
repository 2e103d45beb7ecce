/*
 * Shows a grades notification as a dialog with three parts: added, updated and deleted grades.
 * newInstance stores the ObjectGradeUpdate in the arguments under DialogActivityWrapper.GRADES,
 * and content reads it back. showPart then fills each part with one inflated row per grade,
 * showing its title, comment and value.
 */
package com.melvonor.melvonor.endpoint.grades.job

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.melvonor.melvonor.NotificationDialog
import com.melvonor.melvonor.R
import com.melvonor.melvonor.databinding.ActivityGradeDialoglvlBinding
import com.melvonor.melvonor.databinding.RowDetailDialogGradeslvlBinding
import com.melvonor.melvonor.endpoint.grades.adapter.GradeItem
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper

/**
 * Lists the added, changed and removed grades of a notification; an empty part is hidden. Closing
 * it closes the hosting DialogActivity.
 */
class GradeDialog : NotificationDialog() {

    override fun title(): CharSequence = getString(R.string.action_grades)

    override fun content(inflater: LayoutInflater): View {
        @Suppress("DEPRECATION")
        val update = arguments?.getSerializable(DialogActivityWrapper.GRADES) as ObjectGradeUpdate? ?: ObjectGradeUpdate()
        val binding = ActivityGradeDialoglvlBinding.inflate(inflater)
        showPart(binding.dialogGradeAdded, binding.dialogGradeAddedGrid, R.string.grades_added, update.added)
        showPart(binding.dialogGradeUpdated, binding.dialogGradeUpdatedGrid, R.string.grades_updated, update.updated)
        showPart(binding.dialogGradeDeletedGrade, binding.listGradeDeleted, R.string.grades_deleted, update.deleted)
        return binding.root
    }

    private fun showPart(header: TextView, list: LinearLayoutCompat, title: Int, grades: List<GradeItem>) {
        header.setText(title)
        header.visibility = if (grades.isEmpty()) View.GONE else View.VISIBLE
        // The list copies the header's visibility, so a header never shows above an empty list.
        list.visibility = header.visibility
        grades.forEach { grade ->
            val row = RowDetailDialogGradeslvlBinding.inflate(LayoutInflater.from(list.context), list, true)
            row.titleGradeItem.text = grade.title
            row.subtitleGradeItem.text = grade.comment
            row.gradeGradeItem.text = grade.value
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(update: ObjectGradeUpdate?) = GradeDialog().apply {
            // A null update is stored as is; content turns it into an empty one.
            arguments = Bundle().apply { putSerializable(DialogActivityWrapper.GRADES, update) }
        }
    }
}
