/* Stand-in for Play Services' RegistrationMethods.Builder. */
package registration;

import api.ListenerHandle;

import calls.RemoteCall;

public final class StringBlobHolder {
    public ListenerHandle holder;
    public RemoteCall registerCall;
    public RemoteCall unregisterCall;
    public int methodKey;

    public StringBlobHolder(int kind) {
    }

    public A.j_2 build() {
        return new A.j_2(new A.d_2(holder, registerCall), unregisterCall);
    }
}
