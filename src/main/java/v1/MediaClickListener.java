/*
 * Opens the media attached to a direct message when its view is clicked. The repository supplies a
 * decrypted file: a MIME type starting with "audio" plays it through a MediaPlayer kept on the
 * activity, and anything else shows it in a VideoView inside a dialog. While the file is not
 * available, only a status message appears. Because the player lives on the activity, each audio
 * click releases the previous player before starting a new one.
 */
package v1;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import app.zls.votemesh.core.DirectMessage;
import app.zls.votemesh.core.Repository;
import app.zls.votemesh.ui.MainActivity;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class MediaClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final DirectMessage message;
    public final DirectMessage.Inner inner;

    public MediaClickListener(MainActivity mainActivity, DirectMessage directMessage, DirectMessage.Inner inner) {
        this.activity = mainActivity;
        this.message = directMessage;
        this.inner = inner;
    }

    @Override
    public final void onClick(View view) {
        try {
            int ignored = MainActivity.ZERO_VALUE;
            // Only MIME types starting with "audio" take the audio path; all others go to the
            // video dialog, not just video types.
            boolean isAudio = this.inner.getMime().startsWith("audio");
            MainActivity mainActivity = this.activity;
            File decryptedBlob = Repository.INSTANCE.decryptedDmBlob(this.message);
            // A null file is the still-receiving case named in the status text, and the click can
            // be repeated later.
            if (decryptedBlob == null) {
                TextView textView = mainActivity.statusView;
                if (textView != null) {
                    textView.setText("Still receiving encrypted media\u2026");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    throw null;
                }
            }
            String absolutePath = decryptedBlob.getAbsolutePath();
            if (isAudio) {
                MediaPlayer mediaPlayer = mainActivity.mediaPlayer;
                if (mediaPlayer != null) {
                    // The earlier player is released before a new one is made, so a second click
                    // stops the first clip.
                    mediaPlayer.release();
                }
                MediaPlayer mediaPlayer2 = new MediaPlayer();
                try {
                    mediaPlayer2.setDataSource(absolutePath);
                    // prepare blocks until the file is ready, so playback can start right after it
                    // on this thread.
                    mediaPlayer2.prepare();
                } catch (IOException e) {
                    // A corrupt or unsupported file plays nothing; its player is let go.
                    mediaPlayer2.release();
                    mainActivity.statusView.setText("Cannot play this audio.");
                    return;
                }
                mediaPlayer2.start();
                // Kept on the activity so the next click can release it.
                mainActivity.mediaPlayer = mediaPlayer2;
                return;
            }
            VideoView videoView = new VideoView(mainActivity);
            FrameLayout frameLayout = new FrameLayout(mainActivity);
            // The video area spans the full width and is 900 pixels high; gravity 17 is
            // Gravity.CENTER.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 900);
            layoutParams.gravity = 17;
            frameLayout.addView(videoView, layoutParams);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainActivity).setView(frameLayout);
            dialogBuilder.setNegativeButton("Close", null);
            Dialog dialogCreate = dialogBuilder.create();
            dialogCreate.setOnDismissListener(new DismissHandler(videoView, 1));
            dialogCreate.show();
            // The path is set after the dialog is shown, and playback waits for
            // VideoStartOnPrepared because the view's player must be prepared before it can start.
            videoView.setVideoPath(absolutePath);
            videoView.setOnPreparedListener(new VideoStartOnPrepared(videoView));
        } catch (Throwable error) {
            // Any Throwable, checked or not, is rethrown unchanged.
            throw sneakyThrow(error);
        }
    }

    // Lets checked exceptions pass through the listener interface unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
