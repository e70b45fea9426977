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
    public final int connectivity;
    /** Topology, field 4. */
    public final int topology;

    public Strategy(int connectivity, int topology) {
        this.connectivity = connectivity;
        this.topology = topology;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 3, this.connectivity);
        ParcelWriter.writeInt(dest, 4, this.topology);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
