/*
 * Binds the row_attendance layout: a CardView root plus five AppCompatTextView children, each
 * looked up once by ID and held in public final fields. inflate creates the view tree and hands it
 * to bind, so both paths yield fields that point into the same tree. bind throws
 * NullPointerException naming the first absent ID rather than returning a partial binding.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowAttendanceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView attendanceDetails;

  @NonNull
  public final AppCompatTextView attendanceJustification;

  @NonNull
  public final AppCompatTextView attendanceTitle;

  @NonNull
  public final AppCompatTextView endText;

  @NonNull
  public final AppCompatTextView startText;

  private RowAttendanceBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView attendanceDetails,
      @NonNull AppCompatTextView attendanceJustification,
      @NonNull AppCompatTextView attendanceTitle, @NonNull AppCompatTextView endText,
      @NonNull AppCompatTextView startText) {
    this.rootView = rootView;
    this.attendanceDetails = attendanceDetails;
    this.attendanceJustification = attendanceJustification;
    this.attendanceTitle = attendanceTitle;
    this.endText = endText;
    this.startText = startText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; with attachToParent true the root is added
    // afterwards, and with false the caller must add it.
    View root = inflater.inflate(R.layout.row_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAttendanceBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    // Lookups run in a fixed order, so the reported ID depends on it: if attendance_details exists
    // but attendance_justification does not, id holds R.id.attendance_justification when the break
    // skips the return.
    missingId: {
      id = R.id.attendance_details;
      AppCompatTextView attendanceDetails = ViewBindings.findChildViewById(rootView, id);
      if (attendanceDetails == null) {
        break missingId;
      }

      id = R.id.attendance_justification;
      AppCompatTextView attendanceJustification = ViewBindings.findChildViewById(rootView, id);
      if (attendanceJustification == null) {
        break missingId;
      }

      id = R.id.attendance_title;
      AppCompatTextView attendanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (attendanceTitle == null) {
        break missingId;
      }

      id = R.id.end_text;
      AppCompatTextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.start_text;
      AppCompatTextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root is not a CardView.
      return new RowAttendanceBinding((CardView) rootView, attendanceDetails,
          attendanceJustification, attendanceTitle, endText, startText);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so the message
    // shows the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
