/*
 * Wraps the activity_grade_dialoglvl layout, rooted at a NestedScrollView, and exposes six
 * descendants: three text views and three LinearLayoutCompat containers. inflate creates the tree
 * and passes it to bind. bind looks each child up in declaration order and fails on the first one
 * absent. The fields are final and set once, so a binding always refers to the views it was built
 * from, and binding another tree needs a new call to bind.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class ActivityGradeDialoglvlBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView dialogGradeAdded;

  @NonNull
  public final LinearLayoutCompat dialogGradeAddedGrid;

  @NonNull
  public final AppCompatTextView dialogGradeDeletedGrade;

  @NonNull
  public final AppCompatTextView dialogGradeUpdated;

  @NonNull
  public final LinearLayoutCompat dialogGradeUpdatedGrid;

  @NonNull
  public final LinearLayoutCompat listGradeDeleted;

  private ActivityGradeDialoglvlBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView dialogGradeAdded,
      @NonNull LinearLayoutCompat dialogGradeAddedGrid,
      @NonNull AppCompatTextView dialogGradeDeletedGrade,
      @NonNull AppCompatTextView dialogGradeUpdated,
      @NonNull LinearLayoutCompat dialogGradeUpdatedGrid,
      @NonNull LinearLayoutCompat listGradeDeleted) {
    this.rootView = rootView;
    this.dialogGradeAdded = dialogGradeAdded;
    this.dialogGradeAddedGrid = dialogGradeAddedGrid;
    this.dialogGradeDeletedGrade = dialogGradeDeletedGrade;
    this.dialogGradeUpdated = dialogGradeUpdated;
    this.dialogGradeUpdatedGrid = dialogGradeUpdatedGrid;
    this.listGradeDeleted = listGradeDeleted;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGradeDialoglvlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGradeDialoglvlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the parent shape the root's layout params, and keeps
    // the returned view as the layout root instead of the parent.
    View root = inflater.inflate(R.layout.activity_grade_dialoglvl, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGradeDialoglvlBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // findChildViewById searches the root's children and their descendants, so an id set on the
      // NestedScrollView itself is never matched.
      id = R.id.dialog_grade_added;
      AppCompatTextView dialogGradeAdded = ViewBindings.findChildViewById(rootView, id);
      if (dialogGradeAdded == null) {
        break missingId;
      }

      id = R.id.dialog_grade_added_grid;
      LinearLayoutCompat dialogGradeAddedGrid = ViewBindings.findChildViewById(rootView, id);
      if (dialogGradeAddedGrid == null) {
        break missingId;
      }

      id = R.id.dialog_grade_deleted_grade;
      AppCompatTextView dialogGradeDeletedGrade = ViewBindings.findChildViewById(rootView, id);
      if (dialogGradeDeletedGrade == null) {
        break missingId;
      }

      id = R.id.dialog_grade_updated;
      AppCompatTextView dialogGradeUpdated = ViewBindings.findChildViewById(rootView, id);
      if (dialogGradeUpdated == null) {
        break missingId;
      }

      id = R.id.dialog_grade_updated_grid;
      LinearLayoutCompat dialogGradeUpdatedGrid = ViewBindings.findChildViewById(rootView, id);
      if (dialogGradeUpdatedGrid == null) {
        break missingId;
      }

      // list_grade_deleted is checked last, so it is reported only when the five earlier ids were
      // all found.
      id = R.id.list_grade_deleted;
      LinearLayoutCompat listGradeDeleted = ViewBindings.findChildViewById(rootView, id);
      if (listGradeDeleted == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView fails this cast with ClassCastException even when
      // every child was found.
      return new ActivityGradeDialoglvlBinding((NestedScrollView) rootView, dialogGradeAdded,
          dialogGradeAddedGrid, dialogGradeDeletedGrade, dialogGradeUpdated, dialogGradeUpdatedGrid,
          listGradeDeleted);
    }
    // getResourceName yields the full name, such as com.melvonor.melvonor:id/list_grade_deleted, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
