/*
 * Stand-in for Play Services' binder stub base (the Nearby listener stubs' Binder/IInterface
 * base): the host stand-in hands each event parcel to dispatchTransaction with its transaction
 * code.
 */
package nearby;

import android.os.Parcel;

public abstract class BinderStub {
    /** descriptor names the AIDL interface; kind is the stub's binder flavour. */
    public BinderStub(String descriptor, int kind) {
    }

    /** Handles one transaction; false for an unknown code. */
    public abstract boolean dispatchTransaction(Parcel parcel, int code);
}
