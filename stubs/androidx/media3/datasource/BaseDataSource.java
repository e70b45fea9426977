/*
 * Stand-in for androidx.media3.datasource.BaseDataSource (media3): the transfer bookkeeping a
 * source reports (initializing, started, bytes moved, ended); bytes move only inside a transfer.
 * No transfer listeners here.
 */
package androidx.media3.datasource;

public abstract class BaseDataSource implements DataSource {
    private final boolean isNetwork;
    private DataSpec dataSpec;

    protected BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    protected final void transferInitializing(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
    }

    protected final void transferStarted(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
    }

    protected final void bytesTransferred(int bytes) {
        if (dataSpec == null) throw new IllegalStateException("No transfer in progress" + (isNetwork ? " (network)" : ""));
    }

    protected final void transferEnded() {
        dataSpec = null;
    }
}
