// Stand-in for the code-scanner library, which is not served (it drives a camera): whether the
// scanner decodes one code, every code, or only previews.
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE,
    CONTINUOUS,
    PREVIEW
}
