package k1;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.zls.votemesh.core.Ledger;
import app.zls.votemesh.core.Repository;
import app.zls.votemesh.mesh.MeshService;
import app.zls.votemesh.ui.MainActivity;

import java.util.List;

/**
 * The ➤ button: mode 0 posts the typed text to the board, mode 1 sends it as an encrypted direct
 * message to the contact. The records go out through the mesh, the input is cleared and the board
 * or the conversation is redrawn.
 */
public final class SendMessageClickListener implements View.OnClickListener {
    public final EditText input;
    public final Repository.Contact contact;
    public final LinearLayout layout;
    public final MainActivity activity;
    public final int mode;

    public SendMessageClickListener(EditText input, Repository.Contact contact, LinearLayout layout, MainActivity activity, int mode) {
        this.input = input;
        this.contact = contact;
        this.layout = layout;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        List<Ledger.Record> records;
        if (mode == 0) {
            records = Repository.INSTANCE.postMessage(text, "", 0, null);
        } else {
            records = Repository.INSTANCE.sendDm(contact.getFingerprintHex(), text, "", 0, null);
            // No key announced by the contact yet: the text stays in the field for a retry.
            if (records.isEmpty()) {
                activity.reportNoKey(contact.getFingerprintHex());
                return;
            }
        }
        MeshService service = MeshService.instance;
        if (service != null) {
            service.sendRecords(records);
        }
        input.setText("");
        if (mode == 0) {
            activity.refreshUi();
        } else {
            MainActivity.renderConversation(layout, contact, activity);
        }
    }
}
