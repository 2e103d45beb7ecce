package com.melvonor.melvonor.utils;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

/**
 * A bottom sheet with three resting places: expanded (its whole height shows), anchored (its top
 * at the anchor offset of the parent) and collapsed (out of sight).
 */
public class AnchorSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_ANCHOR = 6;

    private int state = STATE_ANCHOR;
    /**
     * Share of the parent's height that the anchored sheet covers.
     */
    private float anchorOffset = 0.5f;
    private int parentHeight;
    private WeakReference<V> viewRef;
    private AnchorSheetCallback callback;

    public AnchorSheetBehavior() {
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> AnchorSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)
                || !(((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof AnchorSheetBehavior)) {
            throw new IllegalArgumentException("The view does not have an AnchorSheetBehavior");
        }
        return (AnchorSheetBehavior<V>) ((CoordinatorLayout.LayoutParams) params).getBehavior();
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        parentHeight = parent.getHeight();
        viewRef = new WeakReference<>(child);
        ViewCompat.offsetTopAndBottom(child, topForState(child) - child.getTop());
        return true;
    }

    /**
     * Nothing to save: the sheet is laid out anew for its state. (A saved state would be handed, on
     * a re-created screen, to the dialog's own bottom-sheet behaviour, which can't read it.)
     */
    @Override
    public Parcelable onSaveInstanceState(@NonNull CoordinatorLayout parent, @NonNull V child) {
        return null;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        V child = viewRef != null ? viewRef.get() : null;
        if (child != null) {
            ViewCompat.offsetTopAndBottom(child, topForState(child) - child.getTop());
            if (callback != null) {
                callback.onSlide(child, slideOffset(child));
                callback.onStateChanged(child, state);
            }
        }
    }

    public float getAnchorOffset() {
        return anchorOffset;
    }

    public void setAnchorOffset(float anchorOffset) {
        this.anchorOffset = anchorOffset;
        V child = viewRef != null ? viewRef.get() : null;
        if (child != null && state == STATE_ANCHOR) {
            ViewCompat.offsetTopAndBottom(child, topForState(child) - child.getTop());
        }
    }

    public void setAnchorSheetCallback(AnchorSheetCallback callback) {
        this.callback = callback;
    }

    private int topForState(V child) {
        int expandedTop = Math.max(0, parentHeight - child.getHeight());
        switch (state) {
            case STATE_EXPANDED:
                return expandedTop;
            case STATE_ANCHOR:
                return Math.max(expandedTop, Math.round(parentHeight * (1 - anchorOffset)));
            default: // STATE_COLLAPSED
                return parentHeight;
        }
    }

    /**
     * 1 when expanded, 0 when out of sight.
     */
    private float slideOffset(V child) {
        int expandedTop = Math.max(0, parentHeight - child.getHeight());
        int range = parentHeight - expandedTop;
        return range == 0 ? 0f : (float) (parentHeight - child.getTop()) / range;
    }

    /**
     * Told of each change of state and movement of the sheet.
     */
    public interface AnchorSheetCallback {
        void onStateChanged(@NonNull View bottomSheet, int newState);

        void onSlide(@NonNull View bottomSheet, float slideOffset);
    }
}
