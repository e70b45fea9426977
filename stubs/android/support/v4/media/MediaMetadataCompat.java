/*
 * Stand-in for the support library's MediaMetadataCompat: its metadata bundle, read from a parcel.
 */
package android.support.v4.media;

import android.os.Bundle;
import android.os.Parcel;

public final class MediaMetadataCompat {
    private final Bundle bundle;

    public MediaMetadataCompat(Parcel in) {
        this.bundle = in.readBundle(MediaMetadataCompat.class.getClassLoader());
    }

    public Bundle getBundle() {
        return this.bundle;
    }
}
