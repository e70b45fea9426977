package app.extras;

import android.os.Parcelable;

import app.parcel2.ShellCreator;

/**
 * Extras nested in an IdentityEntry (field 3). Its fields are unknown: reading skips the object.
 */
public final class ParcelableExtras {
    public static final Parcelable.Creator<ParcelableExtras> CREATOR = new ShellCreator<>(ParcelableExtras::new, ParcelableExtras[]::new);
}
