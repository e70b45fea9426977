package app.parcel2;

/**
 * Five byte arrays read by TypedParcelCreator, fields 1 to 5.
 */
public final class FiveBlobHolder {
    /** Field 1. */
    public final byte[] blob1;
    /** Field 2. */
    public final byte[] blob2;
    /** Field 3. */
    public final byte[] blob3;
    /** Field 4. */
    public final byte[] blob4;
    /** Field 5. */
    public final byte[] blob5;

    public FiveBlobHolder(byte[] blob1, byte[] blob2, byte[] blob3, byte[] blob4, byte[] blob5) {
        this.blob1 = blob1;
        this.blob2 = blob2;
        this.blob3 = blob3;
        this.blob4 = blob4;
        this.blob5 = blob5;
    }
}
