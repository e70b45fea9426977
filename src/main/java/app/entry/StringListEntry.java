package app.entry;

import java.util.ArrayList;

/**
 * A text (field 2) and a list of strings (field 1) (TypedParcelCreator kind 18).
 */
public final class StringListEntry {
    public final String text;
    public final ArrayList<String> values;

    public StringListEntry(String text, ArrayList<String> values) {
        this.text = text;
        this.values = values;
    }
}
