/*
 * Wraps the activity_app_bar layout, whose root is a CoordinatorLayout, and exposes five of its
 * descendants as final fields so callers can reach them without repeated lookups. Both inflate
 * overloads funnel into bind. bind checks each required child in a fixed order and either builds
 * the object or throws, naming the first absent id. Callers then use getRoot to hand the tree to
 * setContentView or to a parent.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityAppBarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView cardviewTextFab;

  @NonNull
  public final ViewPager container;

  @NonNull
  public final FloatingActionButton fabMain;

  @NonNull
  public final FrameLayout mapwizeView;

  @NonNull
  public final AppCompatTextView textFab;

  private ActivityAppBarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView cardviewTextFab, @NonNull ViewPager container,
      @NonNull FloatingActionButton fabMain, @NonNull FrameLayout mapwizeView,
      @NonNull AppCompatTextView textFab) {
    this.rootView = rootView;
    this.cardviewTextFab = cardviewTextFab;
    this.container = container;
    this.fabMain = fabMain;
    this.mapwizeView = mapwizeView;
    this.textFab = textFab;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent supply layout params, while the
    // returned view stays the layout's own root rather than the parent. Attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_app_bar, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBarBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.cardview_text_fab;
      CardView cardviewTextFab = ViewBindings.findChildViewById(rootView, id);
      if (cardviewTextFab == null) {
        break missingId;
      }

      id = R.id.container;
      ViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fab_main;
      FloatingActionButton fabMain = ViewBindings.findChildViewById(rootView, id);
      if (fabMain == null) {
        break missingId;
      }

      id = R.id.mapwize_view;
      FrameLayout mapwizeView = ViewBindings.findChildViewById(rootView, id);
      if (mapwizeView == null) {
        break missingId;
      }

      id = R.id.text_fab;
      AppCompatTextView textFab = ViewBindings.findChildViewById(rootView, id);
      if (textFab == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout. Any other root type gives a
      // ClassCastException here rather than the missing-view error.
      return new ActivityAppBarBinding((CoordinatorLayout) rootView, cardviewTextFab, container,
          fabMain, mapwizeView, textFab);
    }
    // The name has the form package:id/entry, e.g. com.melvonor.melvonor:id/container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
