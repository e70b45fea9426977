/*
 * A ContentObserver for ContentCache whose onChange only raises the changed flag;
 * ContentCache.reset clears the maps later.
 */
package app.parcel;

import android.database.ContentObserver;

public final class SettingsObserver extends ContentObserver {
    public final ContentCache cache;

    public SettingsObserver(ContentCache contentCache) {
        super(null);
        this.cache = contentCache;
    }

    @Override
    public final void onChange(boolean z) {
        this.cache.changed.set(true);
    }
}
