/*
 * An abstract optional value whose subclasses decide whether get has a value.
 */
package app.parcel;

import java.io.Serializable;

public abstract class Optional implements Serializable {
    public abstract Object get();

    public abstract boolean isPresent();
}
