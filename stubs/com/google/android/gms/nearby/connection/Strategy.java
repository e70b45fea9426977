/*
 * Stand-in for Nearby Connections' Strategy: the connectivity (field 3) and topology (field 4)
 * pair that the advertising and discovery options and the connection options carry.
 */
package com.google.android.gms.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelWriter;
import app.parcel2.TypedParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class Strategy extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new TypedParcelCreator(9);

    /** P2P_CLUSTER: many-to-many. */
    public static final Strategy CLUSTER = new Strategy(1, 3);

    /** Connectivity, field 3. */
    public final int first;
    /** Topology, field 4. */
    public final int second;

    public Strategy(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 3, this.first);
        ParcelWriter.writeInt(dest, 4, this.second);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
