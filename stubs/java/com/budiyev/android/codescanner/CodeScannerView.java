// Stand-in for the code-scanner library, which is not served (it drives a camera): the frame the
// camera preview would fill. No camera is opened, so it stays an empty frame; decode plays the
// camera reading a code.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class CodeScannerView extends FrameLayout {

    CodeScanner scanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The camera reads a QR code of text: the scanner of this view decodes it if its preview runs. */
    public void decode(String text) {
        if (scanner != null) {
            scanner.decode(new Result(text, null, null, BarcodeFormat.QR_CODE));
        }
    }
}
