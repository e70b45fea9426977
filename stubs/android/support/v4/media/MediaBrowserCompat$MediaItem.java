/*
 * Stand-in for the support library's MediaBrowserCompat.MediaItem, under the flat name the
 * minified TypedParcelCreator uses: flags, then a MediaDescriptionCompat, read from a parcel.
 */
package android.support.v4.media;

import android.os.Parcel;

public final class MediaBrowserCompat$MediaItem {
    public final int flags;
    public final MediaDescriptionCompat description;

    public MediaBrowserCompat$MediaItem(Parcel in) {
        this.flags = in.readInt();
        this.description = (MediaDescriptionCompat) MediaDescriptionCompat.CREATOR.createFromParcel(in);
    }

    public int getFlags() {
        return this.flags;
    }

    public MediaDescriptionCompat getDescription() {
        return this.description;
    }
}
