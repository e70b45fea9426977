package app.callback;

/**
 * The receiving side of RemoteCallback.
 */
public final class RemoteCallbackStub {
    /** The transaction code of a result. */
    public static int code = 1;
}
