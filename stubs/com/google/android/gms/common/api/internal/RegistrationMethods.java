/*
 * Stand-in for Play Services' RegistrationMethods and its Builder: how a listener is registered
 * and the call that unregisters it.
 */
package com.google.android.gms.common.api.internal;

public final class RegistrationMethods {
    public final RegisterListenerMethod register;
    public final RemoteCall unregister;

    public RegistrationMethods(RegisterListenerMethod register, RemoteCall unregister) {
        this.register = register;
        this.unregister = unregister;
    }

    public static final class Builder {
        public ListenerHolder holder;
        public RemoteCall registerCall;
        public RemoteCall unregisterCall;
        public int methodKey;

        public Builder(int kind) {
        }

        public RegistrationMethods build() {
            return new RegistrationMethods(new RegisterListenerMethod(holder, registerCall), unregisterCall);
        }
    }
}
