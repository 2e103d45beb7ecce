/*
 * Binds the activity_search layout, whose root is a ConstraintLayout with no children exposed, so
 * the binding only holds and returns that root. inflate builds the tree and bind wraps an existing
 * view.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Despite the NonNull annotation, a null root is rejected here with the message "rootView"
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ConstraintLayout fails here with ClassCastException.
    return new ActivitySearchBinding((ConstraintLayout) rootView);
  }
}
