/*
 * Declares the general and the public launchers of periodic background jobs.
 */
package com.melvonor.melvonor.utils

import android.content.Context
import com.melvonor.melvonor.utils.config.Config

/**
 * Schedules the periodic background jobs.
 */
interface JobsWrapperInterface {

    fun jobsLauncher(app: Config, context: Context)

    fun jobsLauncherPublic(app: Config, context: Context)
}
