/*
 * Stand-in for Play Services' RegisterListenerMethod: the listener holder and the call that
 * registers it with the service.
 */
package com.google.android.gms.common.api.internal;

public final class RegisterListenerMethod {
    public final ListenerHolder holder;
    public final RemoteCall registerCall;

    public RegisterListenerMethod(ListenerHolder holder, RemoteCall registerCall) {
        this.holder = holder;
        this.registerCall = registerCall;
    }
}
