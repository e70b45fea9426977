package app.entry;

import app.extras.ParcelableExtras;
import app.ref.ParcelableRef;

/**
 * An int, a reference and extras, fields 1 to 3 (TypedParcelCreator kind 19).
 */
public final class IdentityEntry {
    public final int value;
    public final ParcelableRef ref;
    public final ParcelableExtras extras;

    public IdentityEntry(int value, ParcelableRef ref, ParcelableExtras extras) {
        this.value = value;
        this.ref = ref;
        this.extras = extras;
    }
}
