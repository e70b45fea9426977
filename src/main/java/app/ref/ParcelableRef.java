package app.ref;

import android.os.Parcelable;

import app.parcel2.ShellCreator;

/**
 * A reference nested in an IdentityEntry (field 2). Its fields are unknown: reading skips the object.
 */
public final class ParcelableRef {
    public static final Parcelable.Creator<ParcelableRef> CREATOR = new ShellCreator<>(ParcelableRef::new, ParcelableRef[]::new);
}
