/*
 * Wraps the breadcrumb_grades layout, a ConstraintLayout holding a BreadcrumbLayout and a
 * MaterialButton. It can be inflated on its own. FragementGradesBinding also calls bind on its
 * included view of this layout, so these lookup rules govern both cases.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.melvonor.kevinvivor.breadcrumblayout.BreadcrumbLayout;
import com.google.android.material.button.MaterialButton;

public final class BreadcrumbGradesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BreadcrumbLayout gradesBreadcrumbLayout;

  @NonNull
  public final MaterialButton gradesHomeBreadcrumb;

  private BreadcrumbGradesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BreadcrumbLayout gradesBreadcrumbLayout,
      @NonNull MaterialButton gradesHomeBreadcrumb) {
    this.rootView = rootView;
    this.gradesBreadcrumbLayout = gradesBreadcrumbLayout;
    this.gradesHomeBreadcrumb = gradesHomeBreadcrumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreadcrumbGradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreadcrumbGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params from the parent, while the
    // returned view stays the layout's own root.
    View root = inflater.inflate(R.layout.breadcrumb_grades, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreadcrumbGradesBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // When reached from an include, rootView is the included root, so these lookups search only
      // inside it.
      id = R.id.grades_breadcrumb_layout;
      BreadcrumbLayout gradesBreadcrumbLayout = ViewBindings.findChildViewById(rootView, id);
      if (gradesBreadcrumbLayout == null) {
        break missingId;
      }

      id = R.id.grades_home_breadcrumb;
      MaterialButton gradesHomeBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (gradesHomeBreadcrumb == null) {
        break missingId;
      }

      // When bound through an include, the included view must itself be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new BreadcrumbGradesBinding((ConstraintLayout) rootView, gradesBreadcrumbLayout,
          gradesHomeBreadcrumb);
    }
    // The message names the entry, e.g. com.melvonor.melvonor:id/grades_home_breadcrumb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
