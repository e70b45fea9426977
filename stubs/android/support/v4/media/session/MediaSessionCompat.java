/*
 * Stand-in for the support library's MediaSessionCompat, only its unparcelWithClassLoader: gives a
 * bundle the support classes' loader and unparcels it, or null when that fails.
 */
package android.support.v4.media.session;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.util.Log;

public final class MediaSessionCompat {
    private MediaSessionCompat() {
    }

    public static Bundle unparcelWithClassLoader(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        bundle.setClassLoader(MediaSessionCompat.class.getClassLoader());
        try {
            bundle.isEmpty();
            return bundle;
        } catch (BadParcelableException e) {
            Log.e("MediaSessionCompat", "Could not unparcel the data.");
            return null;
        }
    }
}
