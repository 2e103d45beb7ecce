package com.melvonor.melvonor.endpoint.fcm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.melvonor.melvonor.NotificationDialog
import com.melvonor.melvonor.R

/**
 * Shows a push message: its title and body.
 */
class FcmDialog : NotificationDialog() {

    @Suppress("DEPRECATION")
    private val message
        get() = requireArguments().getSerializable(MESSAGE) as FcmObject?

    override fun title(): CharSequence = message?.title ?: getString(R.string.app_name)

    override fun content(inflater: LayoutInflater): View = text(inflater, message?.body)

    override fun keepsActivity() = requireArguments().getBoolean(FLAG)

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
