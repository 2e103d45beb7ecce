package com.melvonor.melvonor.endpoint.grades.job

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.databinding.ActivityGradeDialoglvlBinding
import com.melvonor.melvonor.databinding.DialogTitleBinding
import com.melvonor.melvonor.databinding.RowDetailDialogGradeslvlBinding
import com.melvonor.melvonor.endpoint.grades.adapter.GradeItem
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper

/**
 * Lists the added, changed and removed grades of a notification; an empty part is hidden. Closing
 * it closes the hosting DialogActivity.
 */
class GradeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val update = arguments?.getSerializable(DialogActivityWrapper.GRADES) as ObjectGradeUpdate? ?: ObjectGradeUpdate()
        val inflater = LayoutInflater.from(requireContext())
        val binding = ActivityGradeDialoglvlBinding.inflate(inflater)
        showPart(binding.dialogGradeAdded, binding.dialogGradeAddedGrid, R.string.grades_added, update.added)
        showPart(binding.dialogGradeUpdated, binding.dialogGradeUpdatedGrid, R.string.grades_updated, update.updated)
        showPart(binding.dialogGradeDeletedGrade, binding.listGradeDeleted, R.string.grades_deleted, update.deleted)
        val title = DialogTitleBinding.inflate(inflater)
        title.dialogTitle.setText(R.string.action_grades)
        return AlertDialog.Builder(requireContext())
            .setCustomTitle(title.root)
            .setView(binding.root)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    private fun showPart(header: TextView, list: LinearLayoutCompat, title: Int, grades: List<GradeItem>) {
        header.setText(title)
        header.visibility = if (grades.isEmpty()) View.GONE else View.VISIBLE
        list.visibility = header.visibility
        grades.forEach { grade ->
            val row = RowDetailDialogGradeslvlBinding.inflate(LayoutInflater.from(list.context), list, true)
            row.titleGradeItem.text = grade.title
            row.subtitleGradeItem.text = grade.comment
            row.gradeGradeItem.text = grade.value
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activity?.finish()
    }

    companion object {
        @JvmStatic
        fun newInstance(update: ObjectGradeUpdate?) = GradeDialog().apply {
            arguments = Bundle().apply { putSerializable(DialogActivityWrapper.GRADES, update) }
        }
    }
}
