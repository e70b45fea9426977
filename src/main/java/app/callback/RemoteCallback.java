package app.callback;

import android.os.IInterface;

/**
 * The result-receiver interface a binder is queried for.
 */
public interface RemoteCallback extends IInterface {
    String descriptor = "android.support.v4.os.IResultReceiver";
}
