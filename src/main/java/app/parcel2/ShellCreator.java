package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * The creator of a SafeParcel class whose fields are unknown: it skips the object's body and
 * gives a new, empty instance.
 */
public final class ShellCreator<T> implements Parcelable.Creator<T> {
    private final Supplier<T> make;
    private final IntFunction<T[]> arrays;

    public ShellCreator(Supplier<T> make, IntFunction<T[]> arrays) {
        this.make = make;
        this.arrays = arrays;
    }

    @Override
    public T createFromParcel(Parcel p) {
        p.setDataPosition(ParcelReader.readHeader(p));
        return this.make.get();
    }

    @Override
    public T[] newArray(int size) {
        return this.arrays.apply(size);
    }
}
