/*
 * Stand-in for Play Services' RegisterListenerMethod: the listener holder and the call that
 * registers it with the service.
 */
package A;

import api.ListenerHandle;

import calls.RemoteCall;

public final class d_2 {
    public final ListenerHandle l_3;
    public final RemoteCall registerCall;

    public d_2(ListenerHandle l_3, RemoteCall registerCall) {
        this.l_3 = l_3;
        this.registerCall = registerCall;
    }
}
