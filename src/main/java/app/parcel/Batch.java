package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.Item;
import app.parcel2.Option;
import app.parcel2.Tag;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;

/**
 * A presence device's batch of actions and credentials.
 */
public final class Batch extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(15);

    /** Field 1, kept as read. */
    public final Status2 k;
    /** Field 2, kept as read. */
    public final Label l;
    /** Field 3, kept as read. */
    public final byte[] m;
    /** Field 4, kept as read. */
    public final boolean n;
    /** Field 5, kept as read. */
    public final ArrayList<Item> o;
    /** Field 6, kept as read. */
    public final ArrayList<Tag> p;
    /** Field 7, kept as read. */
    public final ArrayList<Option> q;
    /** Field 8, kept as read. */
    public final Toggles r;
    /** Field 9, kept as read. */
    public final Rank s;

    public Batch(Status2 k, Label l, byte[] m, boolean n, ArrayList<Item> o, ArrayList<Tag> p,
            ArrayList<Option> q, Toggles r, Rank s) {
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeParcelable(dest, 1, this.k, flags);
        ParcelWriter.writeParcelable(dest, 2, this.l, flags);
        ParcelWriter.writeByteArray(dest, 3, this.m);
        ParcelWriter.writeBoolean(dest, 4, this.n);
        ParcelWriter.writeTypedList(dest, 5, this.o, flags);
        ParcelWriter.writeTypedList(dest, 6, this.p, flags);
        ParcelWriter.writeTypedList(dest, 7, this.q, flags);
        ParcelWriter.writeParcelable(dest, 8, this.r, flags);
        ParcelWriter.writeParcelable(dest, 9, this.s, flags);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
