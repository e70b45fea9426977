/*
 * Stand-in for the support library's ResultReceiver as a parcel carries it (TypedParcelCreator
 * kind 25): the receiver its binder stands for.
 */
package android.support.v4.os;

public final class ResultReceiver {
    public IResultReceiver callback;
}
