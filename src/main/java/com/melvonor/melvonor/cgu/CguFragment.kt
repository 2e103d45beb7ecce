package com.melvonor.melvonor.cgu

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melvonor.melvonor.DialogActivity
import com.melvonor.melvonor.R
import com.melvonor.melvonor.login.utils.LoginTools

/**
 * The terms of use. Accepting them saves their version, so they are not asked again until
 * R.string.cgu_version changes.
 */
class CguFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.cgu_info)
            .setMessage(R.string.cgu)
            .setPositiveButton(R.string.cgu_accept) { _, _ ->
                LoginTools.setCgu(requireContext(), getString(R.string.cgu_version).toInt())
            }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Opened from the notification, the terms are all the host shows.
        (activity as? DialogActivity)?.finish()
    }

    companion object {
        const val TAG = "CguFragment"

        fun newInstance(): CguFragment = CguFragment()
    }
}
