package app.payload;

/**
 * A payload without content (TypedParcelCreator kind 13 reads nothing for it).
 */
public final class EmptyPayload {
}
