/* Stand-in for Play Services' Status: a status code, success at 0 and below. */
package com.google.android.gms.common.api;

public final class Status {
    public final int k;

    public Status(int code) {
        this.k = code;
    }

    public boolean isSuccess() {
        return k <= 0;
    }
}
