/*
 * Binds the row_grades layout, whose CardView root is exposed twice, as the private root and as
 * gradeCardView. Six further children, two text views, a FlexboxLayout, an image, a
 * ConstraintLayout Barrier and a Material Chip, are found by ID in bind and stored in public final
 * fields. Both inflate overloads end in bind, which either returns a complete binding or throws
 * NullPointerException naming the first missing ID.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;

public final class RowGradesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the root view, since bind casts rootView itself rather than searching for a
   * child.
   */
  @NonNull
  public final CardView gradeCardView;

  @NonNull
  public final MaterialTextView gradeCommentTextview;

  @NonNull
  public final FlexboxLayout gradeTagsFlexboxLayout;

  @NonNull
  public final MaterialTextView gradeTitleTextView;

  @NonNull
  public final AppCompatImageView gradeTypeImageView;

  /**
   * A Barrier is a layout helper rather than a drawn view, yet it is still required: bind throws
   * if its ID is absent.
   */
  @NonNull
  public final Barrier gradeTypeTitleBarrier;

  @NonNull
  public final Chip gradeValueChip;

  private RowGradesBinding(@NonNull CardView rootView, @NonNull CardView gradeCardView,
      @NonNull MaterialTextView gradeCommentTextview,
      @NonNull FlexboxLayout gradeTagsFlexboxLayout, @NonNull MaterialTextView gradeTitleTextView,
      @NonNull AppCompatImageView gradeTypeImageView, @NonNull Barrier gradeTypeTitleBarrier,
      @NonNull Chip gradeValueChip) {
    this.rootView = rootView;
    this.gradeCardView = gradeCardView;
    this.gradeCommentTextview = gradeCommentTextview;
    this.gradeTagsFlexboxLayout = gradeTagsFlexboxLayout;
    this.gradeTitleTextView = gradeTitleTextView;
    this.gradeTypeImageView = gradeTypeImageView;
    this.gradeTypeTitleBarrier = gradeTypeTitleBarrier;
    this.gradeValueChip = gradeValueChip;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent for layout params only; attaching waits for the check below.
    View root = inflater.inflate(R.layout.row_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGradesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    CardView gradeCardView = (CardView) rootView;
    int id;
    // The root is cast to gradeCardView before this block, so a root that is not a CardView fails
    // with ClassCastException before any lookup; inside, six lookups run in declaration order and
    // the first null ends the block.
    missingId: {
      id = R.id.gradeCommentTextview;
      MaterialTextView gradeCommentTextview = ViewBindings.findChildViewById(rootView, id);
      if (gradeCommentTextview == null) {
        break missingId;
      }

      id = R.id.gradeTagsFlexboxLayout;
      FlexboxLayout gradeTagsFlexboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (gradeTagsFlexboxLayout == null) {
        break missingId;
      }

      id = R.id.gradeTitleTextView;
      MaterialTextView gradeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (gradeTitleTextView == null) {
        break missingId;
      }

      id = R.id.gradeTypeImageView;
      AppCompatImageView gradeTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (gradeTypeImageView == null) {
        break missingId;
      }

      id = R.id.gradeTypeTitleBarrier;
      Barrier gradeTypeTitleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (gradeTypeTitleBarrier == null) {
        break missingId;
      }

      id = R.id.gradeValueChip;
      Chip gradeValueChip = ViewBindings.findChildViewById(rootView, id);
      if (gradeValueChip == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the root and gradeCardView arguments are the same
      // object.
      return new RowGradesBinding((CardView) rootView, gradeCardView, gradeCommentTextview,
          gradeTagsFlexboxLayout, gradeTitleTextView, gradeTypeImageView, gradeTypeTitleBarrier,
          gradeValueChip);
    }
    // Example: if every child except gradeValueChip is found, id is R.id.gradeValueChip and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
