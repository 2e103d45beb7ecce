/*
 * Wraps the fragment_mapwize layout, a LinearLayoutCompat holding an androidx Toolbar and a
 * FrameLayout. bind looks up action_bar, then fragmentContainer, and fails on the first one
 * absent. Otherwise it returns a binding whose fields give direct access to both views.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class FragmentMapwizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  private FragmentMapwizeBinding(@NonNull LinearLayoutCompat rootView, @NonNull Toolbar actionBar,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapwizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapwizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mapwize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapwizeBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // action_bar is checked first, so if both children are absent the error names action_bar.
      id = R.id.action_bar;
      // A view with this id but of another class fails with ClassCastException at this assignment,
      // not with the missing-view error.
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws even though both children were
      // found.
      return new FragmentMapwizeBinding((LinearLayoutCompat) rootView, actionBar, fragmentContainer);
    }
    // The name has the form package:id/entry, e.g. com.melvonor.melvonor:id/action_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
