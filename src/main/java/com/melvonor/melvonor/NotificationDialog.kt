/*
 * Subclasses give a title and a content view, and onCreateDialog builds them into an AlertDialog
 * with a custom title and one OK button. The base class keeps no state, so each creation asks
 * title() and content() again.
 */
package com.melvonor.melvonor

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.databinding.DialogContentBinding
import com.melvonor.melvonor.databinding.DialogTitleBinding

/**
 * The dialog of a notification, shown in DialogActivity: a title over the notification's content.
 * Closing it closes the activity, unless keepsActivity.
 */
abstract class NotificationDialog : DialogFragment() {

    abstract fun title(): CharSequence?

    abstract fun content(inflater: LayoutInflater): View

    open fun keepsActivity() = false

    /** A plain text content. */
    protected fun text(inflater: LayoutInflater, text: CharSequence?): View =
        DialogContentBinding.inflate(inflater).root.apply { this.text = text }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(requireContext())
        val title = DialogTitleBinding.inflate(inflater)
        title.dialogTitle.text = title()
        // The OK button has no listener, yet AlertDialog dismisses on any button press, so
        // pressing it passes through onDismiss and finishes the host.
        return AlertDialog.Builder(requireContext())
            .setCustomTitle(title.root)
            .setView(content(inflater))
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // activity is null once the fragment is detached, and then nothing is finished.
        if (!keepsActivity()) activity?.finish()
    }
}
