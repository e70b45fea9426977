/* Stand-in for androidx.media3.transformer.VideoEncoderSettings (media3-transformer): a bitrate the copy does not use. */
package androidx.media3.transformer;

public final class VideoEncoderSettings {
    private VideoEncoderSettings() {
    }

    public static final class Builder {
        public Builder setBitrate(int bitrate) {
            return this;
        }

        public VideoEncoderSettings build() {
            return new VideoEncoderSettings();
        }
    }
}
