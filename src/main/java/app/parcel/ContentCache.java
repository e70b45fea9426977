/*
 * Holds five hash maps that are emptied together after the gservices content provider reports a
 * change. reset is the single entry point. Its first call sets up the snapshot map, a token and a
 * SettingsObserver. Each later call clears all the maps and replaces the token only if the
 * observer raised the changed flag since the last reset.
 */
package app.parcel;

import android.content.ContentResolver;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ContentCache {
    public final AtomicBoolean changed = new AtomicBoolean();
    public HashMap snapshot = null;
    public final HashMap endpointMap = new HashMap<>(16, 1.0f);
    public final HashMap typeMap = new HashMap<>(16, 1.0f);
    public final HashMap nameMap = new HashMap<>(16, 1.0f);
    public final HashMap idMap = new HashMap<>(16, 1.0f);
    public Object token = null;

    /**
     * The first call creates the snapshot and a token, then registers an observer on the gservices content URI
     * that includes descendant URIs.
     */
    public final void reset(ContentResolver contentResolver) {
        HashMap hashMap = this.snapshot;
        AtomicBoolean atomicBoolean = this.changed;
        if (hashMap == null) {
            // The flag is cleared before the observer is registered, so a change reported after
            // registration is kept for the next reset.
            atomicBoolean.set(false);
            this.snapshot = new HashMap<>(16, 1.0f);
            this.token = new Object();
            contentResolver.registerContentObserver(android.net.Uri.parse("content://com.google.android.gsf.gservices"), true, new SettingsObserver(this));
            return;
        }
        // getAndSet reads and clears the flag in one step. Example: two change notices before a
        // reset still cause only one clear.
        if (atomicBoolean.getAndSet(false)) {
            this.snapshot.clear();
            this.endpointMap.clear();
            this.typeMap.clear();
            this.nameMap.clear();
            this.idMap.clear();
            this.token = new Object();
        }
    }
}
