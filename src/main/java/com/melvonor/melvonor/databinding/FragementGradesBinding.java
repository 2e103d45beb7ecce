/*
 * Wraps the fragement_grades layout, a ConstraintLayout containing a RecyclerView, a
 * SwipeRefreshLayout and an included breadcrumb_grades layout. bind finds the first two as plain
 * views, then finds the include's root and hands it to BreadcrumbGradesBinding.bind, storing the
 * nested binding instead of the raw view. Failures from either level surface as a
 * NullPointerException naming the missing id.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class FragementGradesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView gradesRecyclerView;

  @NonNull
  public final SwipeRefreshLayout gradesSwipeRefreshLayout;

  /**
   * This nested binding's fields give the breadcrumb layout and home button without a second
   * lookup.
   */
  @NonNull
  public final BreadcrumbGradesBinding includeBreadcrumbGrades;

  private FragementGradesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView gradesRecyclerView,
      @NonNull SwipeRefreshLayout gradesSwipeRefreshLayout,
      @NonNull BreadcrumbGradesBinding includeBreadcrumbGrades) {
    this.rootView = rootView;
    this.gradesRecyclerView = gradesRecyclerView;
    this.gradesSwipeRefreshLayout = gradesSwipeRefreshLayout;
    this.includeBreadcrumbGrades = includeBreadcrumbGrades;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragementGradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragementGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragement_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragementGradesBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.grades_recycler_view;
      RecyclerView gradesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gradesRecyclerView == null) {
        break missingId;
      }

      id = R.id.grades_swipe_refresh_layout;
      SwipeRefreshLayout gradesSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (gradesSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.include_breadcrumb_grades;
      // The include is fetched as a plain View. BreadcrumbGradesBinding.bind then checks its
      // children and casts it to that layout's root type.
      View includeBreadcrumbGrades = ViewBindings.findChildViewById(rootView, id);
      if (includeBreadcrumbGrades == null) {
        break missingId;
      }
      // If a breadcrumb child is missing, the exception comes from this nested bind and names that
      // child's id, such as grades_home_breadcrumb, not include_breadcrumb_grades.
      BreadcrumbGradesBinding binding_includeBreadcrumbGrades = BreadcrumbGradesBinding.bind(includeBreadcrumbGrades);

      return new FragementGradesBinding((ConstraintLayout) rootView, gradesRecyclerView,
          gradesSwipeRefreshLayout, binding_includeBreadcrumbGrades);
    }
    // This is reached only from the three breaks above. The message uses the full resource name of
    // the last id tried, e.g. com.melvonor.melvonor:id/grades_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
