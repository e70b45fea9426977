/*
 * A pair of a name and a long time that equals another pair only when both names match,
 * null-safely, and both times match.
 */
package app.parcel;

import java.util.Arrays;

public final class KeyTimestampPair {
    public final String name;
    public final long time;

    public KeyTimestampPair(String str, long j) {
        this.name = str;
        this.time = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof KeyTimestampPair) {
            KeyTimestampPair keyTimestampPair = (KeyTimestampPair) obj;
            return java.util.Objects.equals(this.name, keyTimestampPair.name) && this.time == keyTimestampPair.time;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes both fields so that equal pairs hash equally; the long is boxed to Long for
        // Arrays.hashCode.
        return Arrays.hashCode(new Object[]{this.name, this.time});
    }
}
