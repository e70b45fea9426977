package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelWriter;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.nearby.connection.Strategy;

/**
 * Nearby Connections' connection options.
 */
public final class Credentials extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new TypedParcelCreator(5);

    /** Field 1, kept as read. */
    public boolean enabled;
    /** Field 2, kept as read. */
    public boolean flagA;
    /** Field 3, kept as read. */
    public boolean flagB;
    /** Field 4, kept as read. */
    public boolean flagC;
    /** Field 5, kept as read. */
    public boolean flagD;
    /** Field 6, kept as read. */
    public boolean flagE;
    /** Field 7, kept as read. */
    public boolean flagF;
    /** Field 8, kept as read. */
    public boolean flagG;
    /** Field 9, kept as read. */
    public byte[] blob;
    /** Field 10, kept as read. */
    public boolean flagH;
    /** Field 11, kept as read. */
    public boolean flagI;
    /** Field 12, kept as read. */
    public boolean flagJ;
    /** Field 13, kept as read. */
    public int countA;
    /** Field 14, kept as read. */
    public int countB;
    /** Field 15, kept as read. */
    public int[] ids;
    /** Field 16, kept as read. */
    public int[] extraIds;
    /** Field 17, kept as read. */
    public byte[] extra;
    /** Strategy, field 18. */
    public Strategy pair;
    /** Field 19, kept as read. */
    public int countC;
    /** Field 20, kept as read. */
    public long span;
    /** Field 21, kept as read. */
    public boolean flagK;
    /** Field 22, kept as read. */
    public boolean flagL;
    /** Field 23, kept as read. */
    public boolean flagM;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeBoolean(dest, 1, this.enabled);
        ParcelWriter.writeBoolean(dest, 2, this.flagA);
        ParcelWriter.writeBoolean(dest, 3, this.flagB);
        ParcelWriter.writeBoolean(dest, 4, this.flagC);
        ParcelWriter.writeBoolean(dest, 5, this.flagD);
        ParcelWriter.writeBoolean(dest, 6, this.flagE);
        ParcelWriter.writeBoolean(dest, 7, this.flagF);
        ParcelWriter.writeBoolean(dest, 8, this.flagG);
        ParcelWriter.writeByteArray(dest, 9, this.blob);
        ParcelWriter.writeBoolean(dest, 10, this.flagH);
        ParcelWriter.writeBoolean(dest, 11, this.flagI);
        ParcelWriter.writeBoolean(dest, 12, this.flagJ);
        ParcelWriter.writeInt(dest, 13, this.countA);
        ParcelWriter.writeInt(dest, 14, this.countB);
        ParcelWriter.writeIntArray(dest, 15, this.ids);
        ParcelWriter.writeIntArray(dest, 16, this.extraIds);
        ParcelWriter.writeByteArray(dest, 17, this.extra);
        ParcelWriter.writeParcelable(dest, 18, this.pair, flags);
        ParcelWriter.writeInt(dest, 19, this.countC);
        ParcelWriter.writeLong(dest, 20, this.span);
        ParcelWriter.writeBoolean(dest, 21, this.flagK);
        ParcelWriter.writeBoolean(dest, 22, this.flagL);
        ParcelWriter.writeBoolean(dest, 23, this.flagM);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
