package com.melvonor.melvonor.endpoint.fcm

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.R
import com.melvonor.melvonor.databinding.DialogContentBinding
import com.melvonor.melvonor.databinding.DialogTitleBinding

/**
 * Shows a push message: its title and body.
 */
class FcmDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val message = requireArguments().getSerializable(MESSAGE) as FcmObject?
        val inflater = LayoutInflater.from(requireContext())
        val title = DialogTitleBinding.inflate(inflater)
        title.dialogTitle.text = message?.title ?: getString(R.string.app_name)
        val content = DialogContentBinding.inflate(inflater)
        content.root.text = message?.body

        return AlertDialog.Builder(requireContext())
            .setCustomTitle(title.root)
            .setView(content.root)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!requireArguments().getBoolean(FLAG)) activity?.finish()
    }

    companion object {
        private const val MESSAGE = "message"
        private const val FLAG = "flag"

        /**
         * flag true keeps the host activity open when the dialog closes; false, as from the
         * notification, closes it.
         */
        @JvmStatic
        fun newInstance(message: FcmObject?, flag: Boolean) = FcmDialog().apply {
            arguments = Bundle().apply {
                putSerializable(MESSAGE, message)
                putBoolean(FLAG, flag)
            }
        }
    }
}
