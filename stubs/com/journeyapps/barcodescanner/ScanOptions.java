/*
 * Stand-in for com.journeyapps.barcodescanner.ScanOptions (zxing-android-embedded): the options
 * the app sets, carried as the scanner intent's extras.
 */
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.content.Intent;

public class ScanOptions {
    public static final String QR_CODE = "QR_CODE";
    static final String ACTION = "com.google.zxing.client.android.SCAN";

    private String formats;
    private String prompt;

    public final ScanOptions setDesiredBarcodeFormats(String... desiredBarcodeFormats) {
        this.formats = String.join(",", desiredBarcodeFormats);
        return this;
    }

    public final ScanOptions setPrompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    Intent createScanIntent(Context context) {
        // Unlike the library, which aims this intent at its own capture activity, the stub leaves
        // it implicit.
        Intent intent = new Intent(ACTION).addCategory(Intent.CATEGORY_DEFAULT);
        if (formats != null) intent.putExtra("SCAN_FORMATS", formats);
        if (prompt != null) intent.putExtra("PROMPT_MESSAGE", prompt);
        return intent;
    }
}
