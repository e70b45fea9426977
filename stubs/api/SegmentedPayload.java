/* Stand-in for Play Services' TaskApiCall.Builder: a remote call and its method key. */
package api;

import calls.RemoteCall;

public final class SegmentedPayload {
    public RemoteCall action;
    public int type;

    public static SegmentedPayload create() {
        return new SegmentedPayload();
    }

    public SegmentedPayload build() {
        return this;
    }
}
