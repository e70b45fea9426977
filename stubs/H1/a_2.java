/* Stand-in for Play Services' ListenerHolder.Notifier: what to do with a held listener. */
package H1;

public abstract class a_2 {
    public a_2() {
    }

    /** notifyListener: called with the held listener. */
    public abstract void E(Object listener);

    public void onNotifyListenerFailed() {
    }
}
