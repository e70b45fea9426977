/*
 * Stand-in for Play Services' binder stub base (the Nearby listener stubs' Binder/IInterface
 * base): the host stand-in hands each event parcel to f with its transaction code.
 */
package K1;

import android.os.Parcel;

public abstract class a_2 {
    /** descriptor names the AIDL interface; kind is the stub's binder flavour. */
    public a_2(String descriptor, int kind) {
    }

    /** Handles one transaction; false for an unknown code. */
    public abstract boolean f(Parcel parcel, int code);
}
