/*
 * Binds the activity_web_tab layout, whose root is a SwipeRefreshLayout exposed twice: through
 * getRoot and through the public field view. bind casts the supplied view and stores the same
 * object in both places, so there is no child lookup and no missing-view error.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class ActivityWebTabBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout view;

  private ActivityWebTabBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout view) {
    this.rootView = rootView;
    this.view = view;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebTabBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message "rootView" before either cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // view and rootView are one object, so a refresh listener set through view acts on getRoot()
    // too. A root of another class fails this cast with ClassCastException.
    SwipeRefreshLayout view = (SwipeRefreshLayout) rootView;

    return new ActivityWebTabBinding((SwipeRefreshLayout) rootView, view);
  }
}
