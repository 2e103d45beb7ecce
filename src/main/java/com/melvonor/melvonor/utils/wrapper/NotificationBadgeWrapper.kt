package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.melvonor.melvonor.R
import com.melvonor.melvonor.databinding.IconNotificationCenterBinding
import com.melvonor.melvonor.databinding.TabIconBinding
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference

/**
 * A tab icon with a count badge. Badges are kept by key ("fcm", "attendance"), so any instance
 * can change the count of a badge set up by another.
 */
class NotificationBadgeWrapper {

    /**
     * Gives the tab at index its icon and a badge with the last count known for key.
     */
    fun setupBadge(tabLayout: TabLayout, index: Int, icon: Drawable?, context: Context, key: String) {
        val tab = tabLayout.getTabAt(index) ?: return
        val inflater = LayoutInflater.from(tabLayout.context)

        val frame = IconNotificationCenterBinding.inflate(inflater, null, false).root
        val iconView = TabIconBinding.inflate(inflater, frame, true).imgTab
        icon?.setTint(ContextCompat.getColor(context, android.R.color.white))
        iconView.setImageDrawable(icon)

        val badge = AppCompatTextView(tabLayout.context).apply {
            id = R.id.badge_count
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            gravity = Gravity.CENTER
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
            setPadding(padding, 0, padding, 0)
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
                setColor(Color.RED)
            }
        }
        frame.addView(badge, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))

        // The tab view adds a new custom view without removing the one set before: clear it first.
        tab.customView = null
        tab.customView = frame
        badges[key] = WeakReference(badge)
        updateBadge(key, counts[key] ?: 0)
    }

    /**
     * Shows count on the badge of key; a count of 0 hides it.
     */
    fun updateBadge(key: String, count: Int) {
        counts[key] = count
        badges[key]?.get()?.let {
            it.text = count.toString()
            it.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private val badges = HashMap<String, WeakReference<AppCompatTextView>>()
        private val counts = HashMap<String, Int>()
    }
}
