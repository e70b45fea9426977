/*
 * Handles taps on a contact's actions, choosing what to do by mode. Mode 0 starts or stops voice
 * recording for the contact, and mode 1 opens the system picker limited to videos. Any other mode
 * builds and shows the encrypted conversation dialog. Modes 0 and 1 first store the contact's
 * fingerprint in the activity's pendingDmFingerprint. The dialog wires its own buttons back to
 * this class with modes 0 and 1, and registers a MessageListRefresher as the activity's
 * onReadyCallback. When the dialog closes, DismissHandler clears that callback.
 */
package v1;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import app.zls.votemesh.core.Repository;
import app.zls.votemesh.ui.MainActivity;

import k1.SendMessageClickListener;

/** 联系人操作：语音录制、选择视频、打开加密对话框。 */
public final class ContactClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0 and 1 opens the conversation dialog.
     */
    public final int mode;
    public final MainActivity activity;
    public final Repository.Contact contact;

    public ContactClickListener(MainActivity activity, Repository.Contact contact, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        Repository.Contact contact = this.contact;
        switch (this.mode) {
            case 0: {
                int zeroValue = MainActivity.ZERO_VALUE;
                // The fingerprint is stored before toggleRecording runs, so the activity already
                // holds this contact as the pending target when recording starts or stops.
                activity.pendingDmFingerprint = contact.getFingerprintHex();
                activity.toggleRecording();
                return;
            }
            case 1: {
                int zeroValue = MainActivity.ZERO_VALUE;
                activity.pendingDmFingerprint = contact.getFingerprintHex();
                ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType = ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE;
                // The request restricts the picker to video only, and the pick is delivered
                // through the activity's importLauncher.
                PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(mediaType).build();
                activity.importLauncher.launch(request);
                return;
            }
            default: {
                int zeroValue = MainActivity.ZERO_VALUE;
                final LinearLayout rootLayout = new LinearLayout(activity);
                rootLayout.setOrientation(LinearLayout.VERTICAL);
                rootLayout.setPadding(32, 24, 32, 8);
                final LinearLayout messagesLayout = new LinearLayout(activity);
                messagesLayout.setOrientation(LinearLayout.VERTICAL);
                ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(messagesLayout);
                // A fixed height of 1200 pixels keeps the message list scrolling inside the dialog
                // instead of growing with every message.
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1200));
                final EditText messageInput = new EditText(activity);
                messageInput.setHint("Encrypted message to " + contact.getFingerprintHex());
                LinearLayout inputRow = new LinearLayout(activity);
                inputRow.setOrientation(LinearLayout.HORIZONTAL);
                Button button = new Button(activity);
                button.setText((CharSequence) "➤");
                Button voiceButton = new Button(activity);
                voiceButton.setText((CharSequence) "🎤");
                Button videoButton = new Button(activity);
                videoButton.setText((CharSequence) "🎬");
                // Zero width with weight 1 lets the input take whatever row width the three
                // wrap-content buttons leave.
                messageInput.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                inputRow.addView(messageInput);
                inputRow.addView(button);
                inputRow.addView(voiceButton);
                inputRow.addView(videoButton);
                rootLayout.addView(scrollView);
                rootLayout.addView(inputRow);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("🔒 " + contact.getFingerprintHex()).setView(rootLayout);
                // A null listener means Close only dismisses the dialog, which then fires the
                // dismiss listener set below.
                builder.setNegativeButton("Close", null);
                Dialog dialog = builder.create();
                button.setOnClickListener(new SendMessageClickListener(messageInput, contact, messagesLayout, activity, 1));
                voiceButton.setOnClickListener(new ContactClickListener(activity, contact, 0));
                videoButton.setOnClickListener(new ContactClickListener(activity, contact, 1));
                // While the dialog is open, the activity can call this refresher to redraw the
                // list. DismissHandler mode 0 resets it to null on close.
                activity.onReadyCallback = new MessageListRefresher(messagesLayout, contact, activity);
                dialog.setOnDismissListener(new DismissHandler(activity, 0));
                // The list is filled once before show, so existing messages appear as soon as the
                // dialog opens.
                MainActivity.renderConversation(messagesLayout, contact, activity);
                dialog.show();
                return;
            }
        }
    }
}
