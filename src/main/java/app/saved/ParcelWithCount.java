package app.saved;

import android.os.Parcel;
import android.view.View;

/**
 * A view's saved state followed by a count (TypedParcelCreator kind 10).
 */
public final class ParcelWithCount extends View.BaseSavedState {
    public int count;

    public ParcelWithCount(Parcel in) {
        super(in);
    }
}
