package com.melvonor.melvonor.endpoint.planning.job

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.databinding.DialogContentBinding
import com.melvonor.melvonor.databinding.DialogTitleBinding
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper

/**
 * Names the changed events of a planning notification with their new day, hours and place. Closing
 * it closes the hosting DialogActivity.
 */
class PlanningDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val update = arguments?.getSerializable(DialogActivityWrapper.PLANNING) as ObjectPlanningUpdate? ?: ObjectPlanningUpdate()
        val inflater = LayoutInflater.from(requireContext())
        val title = DialogTitleBinding.inflate(inflater)
        title.dialogTitle.setText(R.string.planning_changed)
        val content = DialogContentBinding.inflate(inflater)
        content.root.text = update.events.joinToString("\n\n") { event ->
            listOfNotNull(event.title, "${event.day()} ${event.hours()}", event.location).joinToString("\n")
        }
        return AlertDialog.Builder(requireContext())
            .setCustomTitle(title.root)
            .setView(content.root)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activity?.finish()
    }

    companion object {
        @JvmStatic
        fun newInstance(update: ObjectPlanningUpdate?) = PlanningDialog().apply {
            arguments = Bundle().apply { putSerializable(DialogActivityWrapper.PLANNING, update) }
        }
    }
}
