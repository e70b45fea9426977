/*
 * Records clicks from a multi-choice dialog into a boolean array that is shared by reference, so
 * whoever holds the same array can read the final selection once the dialog closes.
 */
package v1;

import android.content.DialogInterface;

import app.zls.votemesh.ui.MainActivity;

public final class CheckedItemsListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checked;

    public CheckedItemsListener(boolean[] checked) {
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        int ignored = MainActivity.ZERO_VALUE;
        // which indexes the array directly, so it must be below the array length; the new state
        // overwrites the old one.
        this.checked[which] = isChecked;
    }
}
