package app.payload;

/**
 * Two longs read in order (TypedParcelCreator kind 15).
 */
public final class LongPairPayload {
    public final long first;
    public final long second;

    public LongPairPayload(long first, long second) {
        this.first = first;
        this.second = second;
    }
}
