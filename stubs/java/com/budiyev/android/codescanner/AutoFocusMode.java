// Stand-in for the code-scanner library, which is not served (it drives a camera): how the camera
// focuses.
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    SAFE,
    CONTINUOUS
}
