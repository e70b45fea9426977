/*
 * Handles the confirm click of a contact-picking dialog. It rebuilds the activity's peerList from
 * the contacts whose positions are true in the checked array, then runs the button update task.
 * The contacts list and the checked array must be in the same order, and the array must be at
 * least as long as the list.
 */
package v1;

import android.content.DialogInterface;

import app.zls.votemesh.core.Repository;
import app.zls.votemesh.core.WireKt;
import app.zls.votemesh.ui.MainActivity;

import java.util.List;

public final class ContactSelectionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final List contacts;
    public final ButtonUpdateTask updateTask;
    public final boolean[] checked;

    public ContactSelectionListener(MainActivity mainActivity, List list, ButtonUpdateTask buttonUpdateTask, boolean[] checked) {
        this.activity = mainActivity;
        this.contacts = list;
        this.updateTask = buttonUpdateTask;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        // Cleared first so the list holds exactly the current selection, and contacts left
        // unticked since an earlier pick are dropped.
        mainActivity.peerList.clear();
        int index = 0;
        for (Object obj : this.contacts) {
            int nextIndex = index + 1;
            // Guards the running position against int wraparound past Integer.MAX_VALUE elements.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            Repository.Contact contact = (Repository.Contact) obj;
            if (this.checked[index]) {
                // Each selected contact is stored as the bytes decoded from its hex fingerprint.
                mainActivity.peerList.add(WireKt.hexToBytes(contact.getFingerprintHex()));
            }
            index = nextIndex;
        }
        // Refreshes the officials button once, after the whole list is rebuilt.
        this.updateTask.invoke();
    }
}
