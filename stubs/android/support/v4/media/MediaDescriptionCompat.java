/*
 * Stand-in for the support library's MediaDescriptionCompat: the values of a framework
 * MediaDescription, which TypedParcelCreator kind 27 reads and keeps in s.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel2.TypedParcelCreator;

public final class MediaDescriptionCompat {
    public static final Parcelable.Creator CREATOR = new TypedParcelCreator(27);

    private final String mediaId;
    private final CharSequence title;
    private final Bundle extras;
    private final Uri mediaUri;
    /** The framework MediaDescription this was read from. */
    public Object s;

    public MediaDescriptionCompat(String mediaId, CharSequence title, CharSequence subtitle, CharSequence description,
            Bitmap iconBitmap, Uri iconUri, Bundle extras, Uri mediaUri) {
        this.mediaId = mediaId;
        this.title = title;
        this.extras = extras;
        this.mediaUri = mediaUri;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public CharSequence getTitle() {
        return this.title;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public Uri getMediaUri() {
        return this.mediaUri;
    }
}
