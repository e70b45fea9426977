package app.callback;

/**
 * A result receiver: the callback its binder stands for (TypedParcelCreator kind 25).
 */
public final class CallbackParcelable {
    public RemoteCallback callback;
}
