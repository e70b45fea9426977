/*
 * An Optional that always holds an android.util.Pair, and takes its equality, hash and text from
 * that pair.
 */
package app.parcel;

import android.util.Pair;

public final class PresentOptional extends Optional {
    public final Pair value;

    public PresentOptional(Pair pair) {
        this.value = pair;
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PresentOptional) {
            // Equal only to another PresentOptional with an equal pair. A null pair would throw
            // here, in hashCode and in toString.
            return this.value.equals(((PresentOptional) obj).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() + 1502476572;
    }

    @Override
    public final String toString() {
        return "Optional.of(" + this.value.toString() + ")";
    }
}
