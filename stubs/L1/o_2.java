/* Stand-in for Nearby's status-code helper: a connection status code as a Status. */
package L1;

import com.google.android.gms.common.api.Status;

public final class o_2 {
    private o_2() {
    }

    public static Status A(int code) {
        return new Status(code);
    }
}
