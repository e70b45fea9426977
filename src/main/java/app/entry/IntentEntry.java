package app.entry;

import android.content.Intent;

/**
 * Two ints and an intent, fields 1 to 3 (TypedParcelCreator kind 17).
 */
public final class IntentEntry {
    public final int value;
    public final int count;
    public final Intent intent;

    public IntentEntry(int value, int count, Intent intent) {
        this.value = value;
        this.count = count;
        this.intent = intent;
    }
}
