/*
 * Builds the fixed onboarding sequence, a welcome page followed by a login page, both public. The
 * pages are returned in a new list on each call.
 */
package com.melvonor.melvonor.utils.config

import android.content.Context
import com.melvonor.melvonor.R
import com.melvonor.melvonor.onboarding.model.OnBoardingPage
import com.melvonor.melvonor.onboarding.model.OnBoardingPageVisibility

object OnBoardingConfig {
    fun getOnBoardingDatas(context: Context): ArrayList<OnBoardingPage<*>> {
        val datas = ArrayList<OnBoardingPage<*>>()

        // Every literal $1 in the welcome text is replaced by the app name, so the string resource
        // must contain that marker for the name to appear.
        datas.add(
            OnBoardingPage(
                idPagechild = "welcome_0",
                type = context.getString(R.string.onboarding_type_welcome),
                title = context.getString(R.string.ob_title_welcome),
                content = context.getString(R.string.ob_description_welcome).replace("\$1", context.getString(R.string.app_name)),
                visibility = OnBoardingPageVisibility.PUBLIC,
                image = R.drawable.logo_light
            )
        )

        // Only this page caps its image height, at 250.
        datas.add(
            OnBoardingPage(
                idPagechild = "login_0",
                type = "",
                title = context.getString(R.string.ob_title_login),
                content = context.getString(R.string.ob_description_login),
                visibility = OnBoardingPageVisibility.PUBLIC,
                image = R.drawable.login_screen_img,
                maxHeightImage = 250
            )
        )

        return datas
    }
}
