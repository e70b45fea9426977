package app.state;

import java.util.ArrayList;

/**
 * A search result read in a fixed order (TypedParcelCreator kind 23).
 */
public final class SearchResultList {
    public ArrayList<String> names;
    public ArrayList<String> tags;
    /** ParcelableItems. */
    public Object[] items;
    public int total;
    public String query;
    public ArrayList<String> suggestions;
    /** ParcelableEntries. */
    public ArrayList entries;
    /** NamedCounts. */
    public ArrayList namedCounts;
}
