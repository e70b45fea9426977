/* Stand-in for com.journeyapps.barcodescanner.ScanIntentResult (zxing-android-embedded). */
package com.journeyapps.barcodescanner;

public final class ScanIntentResult {
    private final String contents;

    public ScanIntentResult(String contents) {
        this.contents = contents;
    }

    /** The decoded text, or null when the scan was cancelled. */
    public String getContents() {
        return contents;
    }
}
