/*
 * Binds tab_icon, whose root is itself an AppCompatImageView, so the same view is returned by
 * getRoot and exposed as imgTab. inflate delegates to bind, which only null-checks and casts.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.melvonor.melvonor.R;

public final class TabIconBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  /**
   * Refers to the root view itself, not a child, so changing it changes the view getRoot returns.
   */
  @NonNull
  public final AppCompatImageView imgTab;

  private TabIconBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView imgTab) {
    this.rootView = rootView;
    this.imgTab = imgTab;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attachment is decided by the flag below.
    View root = inflater.inflate(R.layout.tab_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabIconBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens: the root is cast directly, so a root that is not an image view
    // fails here with ClassCastException.
    AppCompatImageView imgTab = (AppCompatImageView) rootView;

    return new TabIconBinding((AppCompatImageView) rootView, imgTab);
  }
}
