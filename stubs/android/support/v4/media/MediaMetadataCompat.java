/*
 * Stand-in for the support library's MediaMetadataCompat: its metadata bundle, read from a parcel.
 */
package android.support.v4.media;

import android.os.Parcel;

public final class MediaMetadataCompat {
    public MediaMetadataCompat(Parcel in) {
        in.readBundle(MediaMetadataCompat.class.getClassLoader());
    }
}
