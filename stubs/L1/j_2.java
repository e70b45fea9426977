/* Stand-in for Play Services' parcel helper (the binder stubs' readTypedObject / enforceNoDataAvail). */
package L1;

import android.os.Parcel;
import android.os.Parcelable;

public final class j_2 {
    private j_2() {
    }

    public static Object a(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readTypedObject(creator);
    }

    public static void b(Parcel parcel) {
        parcel.enforceNoDataAvail();
    }
}
