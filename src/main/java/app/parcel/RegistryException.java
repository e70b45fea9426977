/*
 * A checked exception that carries only a message string.
 */
package app.parcel;

public final class RegistryException extends Exception {
    public RegistryException(String str) {
        super(str);
    }
}
