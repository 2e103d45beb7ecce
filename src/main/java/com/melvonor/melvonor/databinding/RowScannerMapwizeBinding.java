/*
 * Binds row_scanner_mapwize, a LinearLayout root holding one required CodeScannerView, stored in
 * the scanner field. inflate builds the tree and delegates to bind, which throws a
 * NullPointerException naming the scanner ID if that child is absent.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.budiyev.android.codescanner.CodeScannerView;

public final class RowScannerMapwizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view found under the root by R.id.scanner; set once in the constructor and never
   * null after bind returns.
   */
  @NonNull
  public final CodeScannerView scanner;

  private RowScannerMapwizeBinding(@NonNull LinearLayout rootView,
      @NonNull CodeScannerView scanner) {
    this.rootView = rootView;
    this.scanner = scanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowScannerMapwizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowScannerMapwizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root matching layout params without attaching it yet.
    View root = inflater.inflate(R.layout.row_scanner_mapwize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowScannerMapwizeBinding bind(@NonNull View rootView) {
    // Leaves the block if the required view is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.scanner;
      CodeScannerView scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new RowScannerMapwizeBinding((LinearLayout) rootView, scanner);
    }
    // Only one ID is checked, so the message always names scanner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
