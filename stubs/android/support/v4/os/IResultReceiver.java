/*
 * Stand-in for the support library's IResultReceiver, the AIDL interface a ResultReceiver's binder
 * is queried for, with the proxy of its Stub for a binder that is not a local one.
 */
package android.support.v4.os;

import android.os.IBinder;
import android.os.IInterface;

public interface IResultReceiver extends IInterface {
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

    final class Stub {
        private Stub() {
        }

        public static final class Proxy implements IResultReceiver {
            public IBinder binder;

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}
