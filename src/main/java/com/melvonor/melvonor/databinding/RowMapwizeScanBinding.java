/*
 * Binds row_mapwize_scan, a ConstraintLayout root with one required FrameLayout child,
 * frame_scanner, exposed as a public final field. Inflation goes through bind, so a layout lacking
 * that child fails with a NullPointerException naming frame_scanner instead of yielding a binding.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowMapwizeScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by ID under the root during bind; never null once the binding exists.
   */
  @NonNull
  public final FrameLayout frameScanner;

  private RowMapwizeScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameScanner) {
    this.rootView = rootView;
    this.frameScanner = frameScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMapwizeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMapwizeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params; the root is attached below only when attachToParent is true.
    View root = inflater.inflate(R.layout.row_mapwize_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMapwizeScanBinding bind(@NonNull View rootView) {
    // Leaves the block if the required view is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.frame_scanner;
      FrameLayout frameScanner = ViewBindings.findChildViewById(rootView, id);
      if (frameScanner == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new RowMapwizeScanBinding((ConstraintLayout) rootView, frameScanner);
    }
    // With a single lookup, id here can only be R.id.frame_scanner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
