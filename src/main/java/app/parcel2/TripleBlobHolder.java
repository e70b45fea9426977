package app.parcel2;

/**
 * Three byte arrays read by TypedParcelCreator, fields 1 to 3.
 */
public final class TripleBlobHolder {
    /** Field 1. */
    public final byte[] blob1;
    /** Field 2. */
    public final byte[] blob2;
    /** Field 3. */
    public final byte[] blob3;

    public TripleBlobHolder(byte[] blob1, byte[] blob2, byte[] blob3) {
        this.blob1 = blob1;
        this.blob2 = blob2;
        this.blob3 = blob3;
    }
}
