// Stand-in for the code-scanner library, which is not served (it drives a camera): told of each
// decoded code. Whoever plays the camera (a test) hands the decoded Result in here.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {

    void onDecoded(Result result);
}
