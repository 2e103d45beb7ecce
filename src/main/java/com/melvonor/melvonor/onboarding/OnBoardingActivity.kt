/*
 * Shows, one at a time, the onboarding pages the user has not yet marked as seen, then opens the
 * launcher screen. onCreate filters the pages from OnBoardingConfig against the PREF_ONBOARDING
 * store. Each tap on next records the shown page's id there before moving the shared index on. The
 * companion's havePageNotViewed reads the same store, so callers can decide whether to open this
 * screen at all.
 */
package com.melvonor.melvonor.onboarding

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.melvonor.melvonor.R
import com.melvonor.melvonor.onboarding.model.OnBoardingPage
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.OnBoardingConfig
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper

/**
 * Shows the onboarding pages not seen yet, one after the other, then the start screen.
 */
class OnBoardingActivity : AppCompatActivity() {

    private lateinit var pages: List<OnBoardingPage<*>>
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as Config).applyTheme(this)
        // The theme goes on before super.onCreate and setContentView, so the inflated views take
        // it.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // The list is filtered once here, so pages marked seen later in next() stay in it and
        // index walks a fixed list.
        pages = OnBoardingConfig.getOnBoardingDatas(this).filter { !isViewed(this, it) }
        findViewById<AppCompatButton>(R.id.onboarding_next).setOnClickListener { next() }
        showPage()
    }

    private fun showPage() {
        val page = pages[index]
        findViewById<AppCompatTextView>(R.id.onboarding_title).text = page.title
        findViewById<AppCompatTextView>(R.id.onboarding_content).text = page.content
        // Only an Int image is set as a resource; any other image type leaves the view as it was.
        val imageView = findViewById<AppCompatImageView>(R.id.onboarding_image)
        (page.image as? Int)?.let { imageView.setImageResource(it) }
        // A value of 0 or less leaves the height unbounded; 200 dp on a density of 3.0 gives a 600
        // px cap.
        imageView.maxHeight = if (page.maxHeightImage > 0) {
            Tools.dpToPx(resources, page.maxHeightImage.toFloat()).toInt()
        } else {
            Int.MAX_VALUE
        }
    }

    /**
     * The page shown is seen; the next unseen one follows, or after the last the start screen.
     */
    private fun next() {
        // The page is marked before index moves, so pages[index] is still the page just shown.
        getSharedPreferences(PREF_ONBOARDING, Context.MODE_PRIVATE).edit()
            .putBoolean(pages[index].idPagechild, true)
            .apply()
        index++
        if (index < pages.size) {
            showPage()
        } else {
            startActivity(PublicActivityWrapper().intentLauncher(applicationContext))
            // Finishing removes this screen, so Back from the launcher screen does not return
            // here.
            finish()
        }
    }

    companion object {
        private const val PREF_ONBOARDING = "PREF_ONBOARDING"

        /**
         * A missing key reads as false, so a page never marked counts as unseen.
         */
        private fun isViewed(context: Context, page: OnBoardingPage<*>): Boolean =
            context.getSharedPreferences(PREF_ONBOARDING, Context.MODE_PRIVATE).getBoolean(page.idPagechild, false)

        /**
         * True while some onboarding page has not been seen.
         */
        fun havePageNotViewed(context: Context): Boolean =
            OnBoardingConfig.getOnBoardingDatas(context).any { !isViewed(context, it) }
    }
}
