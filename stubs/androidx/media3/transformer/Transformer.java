/*
 * Stand-in for androidx.media3.transformer.Transformer (media3-transformer). It keeps the
 * library's checks (MIME types in the setters, muxer support in build(), the looper in start())
 * but does no transcoding: start() copies the input Uri to the output path on a worker thread and
 * reports onCompleted, or onError on an IOException, to the listeners on the builder's looper.
 */
package androidx.media3.transformer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MimeTypes;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Calling start() again while a copy is still running starts a second worker thread in this stub,
 * whereas media3 throws IllegalStateException while an export is in progress.
 */
public final class Transformer {
    /** C.TIME_UNSET: the copy knows no duration. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;
    private static final List<String> MUXER_MIME_TYPES =
            Arrays.asList(MimeTypes.VIDEO_H264, MimeTypes.VIDEO_H265, MimeTypes.AUDIO_AAC);

    private final Context context;
    private final Looper looper;
    private final List<Listener> listeners;

    private Transformer(Context context, Looper looper, List<Listener> listeners) {
        this.context = context;
        this.looper = looper;
        this.listeners = listeners;
    }

    public interface Listener {
        default void onCompleted(Composition composition, ExportResult exportResult) {}

        default void onError(Composition composition, ExportResult exportResult, ExportException exportException) {}
    }

    public static final class Builder {
        private final Context context;
        private final Looper looper;
        private final List<Listener> listeners = new ArrayList<>();
        private String videoMimeType;
        private String audioMimeType;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
            Looper current = Looper.myLooper();
            this.looper = current != null ? current : Looper.getMainLooper();
        }

        public Builder setVideoMimeType(String videoMimeType) {
            if (!MimeTypes.isVideo(videoMimeType)) throw new IllegalArgumentException("Not a video MIME type: " + videoMimeType);
            this.videoMimeType = videoMimeType;
            return this;
        }

        public Builder setAudioMimeType(String audioMimeType) {
            if (!MimeTypes.isAudio(audioMimeType)) throw new IllegalArgumentException("Not an audio MIME type: " + audioMimeType);
            this.audioMimeType = audioMimeType;
            return this;
        }

        /** The copy encodes nothing, so the factory is not kept. */
        public Builder setEncoderFactory(DefaultEncoderFactory encoderFactory) {
            return this;
        }

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Transformer build() {
            for (String mime : new String[]{audioMimeType, videoMimeType}) {
                if (mime != null && !MUXER_MIME_TYPES.contains(mime)) {
                    throw new IllegalStateException("Unsupported sample MIME type " + mime);
                }
            }
            return new Transformer(context, looper, new ArrayList<>(listeners));
        }
    }

    public void start(EditedMediaItem editedMediaItem, String path) {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Transformer is accessed on the wrong thread.");
        }
        Composition composition = new Composition();
        Handler handler = new Handler(looper);
        Uri input = editedMediaItem.mediaItem.localConfiguration.uri;
        new Thread(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(input);
                 OutputStream out = new FileOutputStream(path)) {
                if (in == null) throw new IOException("Cannot open " + input);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                ExportResult result = new ExportResult(TIME_UNSET);
                handler.post(() -> {
                    for (Listener listener : listeners) listener.onCompleted(composition, result);
                });
            } catch (IOException e) {
                ExportResult result = new ExportResult(TIME_UNSET);
                ExportException error = new ExportException(e.getMessage(), e);
                handler.post(() -> {
                    for (Listener listener : listeners) listener.onError(composition, result, error);
                });
            }
        }, "Transformer:Internal").start();
    }
}
