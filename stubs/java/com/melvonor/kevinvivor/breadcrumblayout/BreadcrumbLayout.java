// Stand-in for a breadcrumb view library, which is not served: a small working replacement. A
// horizontally scrolling row of crumbs (TextViews) that can be added and removed; declare it in
// XML without children, since it holds its own row.
package com.melvonor.kevinvivor.breadcrumblayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BreadcrumbLayout extends HorizontalScrollView {

    private final LinearLayout crumbs;

    public BreadcrumbLayout(Context context) {
        this(context, null);
    }

    public BreadcrumbLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        crumbs = new LinearLayout(context);
        crumbs.setOrientation(LinearLayout.HORIZONTAL);
        crumbs.setGravity(Gravity.CENTER_VERTICAL);
        addView(crumbs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds a crumb at the end of the row and scrolls to it.
     */
    public void addCrumb(String title) {
        TextView crumb = new TextView(getContext());
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        crumb.setPadding(padding, 0, padding, 0);
        crumb.setSingleLine(true);
        crumb.setText(title);
        crumbs.addView(crumb);
        post(() -> fullScroll(FOCUS_RIGHT));
    }

    /**
     * Removes the last crumb; an empty row stays empty.
     */
    public void removeLastCrumb() {
        int count = crumbs.getChildCount();
        if (count > 0) {
            crumbs.removeViewAt(count - 1);
        }
    }

    public void removeAllCrumbs() {
        crumbs.removeAllViews();
    }

    public int getCrumbCount() {
        return crumbs.getChildCount();
    }
}
