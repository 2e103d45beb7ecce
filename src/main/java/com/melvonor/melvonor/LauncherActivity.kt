package com.melvonor.melvonor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper

/**
 * The launcher: opens the start screen (onboarding, private or public) and goes away.
 */
class LauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(PublicActivityWrapper().intentLauncher(applicationContext))
        finish()
    }
}
