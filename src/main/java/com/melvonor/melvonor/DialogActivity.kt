package com.melvonor.melvonor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.cgu.CguFragment
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.wrapper.DialogActivityWrapper

/**
 * Hosts the dialog a notification opens: the terms of use for "cgu", otherwise the one
 * DialogActivityWrapper picks from the extras. The dialog finishes this activity when dismissed.
 */
class DialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as Config).applyThemeDialog(this)
        super.onCreate(savedInstanceState)
        // A re-created activity gets its dialog back from the fragment manager.
        if (savedInstanceState != null) return

        if (intent.hasExtra(CGU)) {
            CguFragment.newInstance().show(supportFragmentManager, CguFragment.TAG)
        } else {
            DialogActivityWrapper().newInstanceDialog(this)
        }
    }

    private companion object {
        const val CGU = "cgu"
    }
}
