/*
 * Stand-in for Play Services' RegistrationMethods: how a listener is registered (l) and the call
 * that unregisters it (m).
 */
package A;

import calls.RemoteCall;

public final class j_2 {
    public final d_2 l;
    public final RemoteCall m;

    public j_2(d_2 l, RemoteCall m) {
        this.l = l;
        this.m = m;
    }
}
