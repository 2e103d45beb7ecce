package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import com.melvonor.melvonor.R
import com.melvonor.melvonor.login.utils.LoginTools

class CguWrapper {

    /**
     * True when the terms version of the app differs from the one the user accepted. A version of
     * 0 or less turns the terms off, as on the login screen.
     */
    fun isVersionChanged(context: Context): Boolean {
        val version = context.getString(R.string.cgu_version).toInt()
        return version > 0 && version != LoginTools.getCgu(context)
    }
}
