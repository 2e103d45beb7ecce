/*
 * Binds the row_detail_dialog_gradeslvl layout: a LinearLayoutCompat root holding three
 * AppCompatTextView fields found by ID. The inflate overloads build the tree and delegate to bind,
 * which can also be called directly with a view inflated elsewhere; every field refers into the
 * one tree passed to bind.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowDetailDialogGradeslvlBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView gradeGradeItem;

  @NonNull
  public final AppCompatTextView subtitleGradeItem;

  @NonNull
  public final AppCompatTextView titleGradeItem;

  private RowDetailDialogGradeslvlBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView gradeGradeItem, @NonNull AppCompatTextView subtitleGradeItem,
      @NonNull AppCompatTextView titleGradeItem) {
    this.rootView = rootView;
    this.gradeGradeItem = gradeGradeItem;
    this.subtitleGradeItem = subtitleGradeItem;
    this.titleGradeItem = titleGradeItem;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDetailDialogGradeslvlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDetailDialogGradeslvlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is added to it only by the next step, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.row_detail_dialog_gradeslvl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDetailDialogGradeslvlBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    // Checks run grade, subtitle, title in that order; with both grade_grade_item and
    // title_grade_item missing, the exception names grade_grade_item because the first break wins.
    missingId: {
      id = R.id.grade_grade_item;
      AppCompatTextView gradeGradeItem = ViewBindings.findChildViewById(rootView, id);
      if (gradeGradeItem == null) {
        break missingId;
      }

      id = R.id.subtitle_grade_item;
      AppCompatTextView subtitleGradeItem = ViewBindings.findChildViewById(rootView, id);
      if (subtitleGradeItem == null) {
        break missingId;
      }

      id = R.id.title_grade_item;
      AppCompatTextView titleGradeItem = ViewBindings.findChildViewById(rootView, id);
      if (titleGradeItem == null) {
        break missingId;
      }

      // All three children are non-null here; the cast fails with ClassCastException if the root
      // is another view type.
      return new RowDetailDialogGradeslvlBinding((LinearLayoutCompat) rootView, gradeGradeItem,
          subtitleGradeItem, titleGradeItem);
    }
    // id still holds the value set just before the failed lookup, which getResourceName renders as
    // a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
