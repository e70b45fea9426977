/*
 * Holds the endpoint-found event's seven fields and writes them as one SafeParcel object through
 * ParcelWriter. The field ids written here must match the ids the reader expects. The three
 * strings, the device, the byte array and the Blob are left out of the output when null, while the
 * int in field 6 is always written.
 */
package app.parcel;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.Blob;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Nearby Connections' endpoint-found event.
 */
public final class BluetoothEntry extends AbstractSafeParcelable {
    /**
     * Reading goes through ParcelCreator with kind 5; each class in this package passes its own
     * number.
     */
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(5);

    /** Endpoint id, field 1. */
    public final String k;
    /** Service id, field 2. */
    public final String l;
    /** Endpoint name, field 3. */
    public final String m;
    /** Device, non-null when found over Bluetooth, field 4. */
    public final BluetoothDevice n;
    /** Endpoint info, field 5. */
    public final byte[] o;
    /** Field 6, kept as read. */
    public final int p;
    /** Connections device, field 7. */
    public final Blob q;

    public BluetoothEntry(String k, String l, String m, BluetoothDevice n, byte[] o, int p, Blob q) {
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object header with a zero size and keeps the body start. finishObjectHeader
        // at the end patches in the real size, so no field may be written after that call.
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, this.k);
        ParcelWriter.writeString(dest, 2, this.l);
        ParcelWriter.writeString(dest, 3, this.m);
        ParcelWriter.writeParcelable(dest, 4, this.n, flags);
        ParcelWriter.writeByteArray(dest, 5, this.o);
        ParcelWriter.writeInt(dest, 6, this.p);
        ParcelWriter.writeParcelable(dest, 7, this.q, flags);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
