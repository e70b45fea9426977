/* Stand-in for androidx.media3.transformer.DefaultEncoderFactory (media3-transformer): keeps the requested settings. */
package androidx.media3.transformer;

import android.content.Context;

public final class DefaultEncoderFactory {
    public final VideoEncoderSettings requestedVideoEncoderSettings;
    public final boolean enableFallback;

    private DefaultEncoderFactory(VideoEncoderSettings settings, boolean enableFallback) {
        this.requestedVideoEncoderSettings = settings;
        this.enableFallback = enableFallback;
    }

    public static final class Builder {
        private VideoEncoderSettings settings;
        private boolean enableFallback = true;

        public Builder(Context context) {
        }

        public Builder setRequestedVideoEncoderSettings(VideoEncoderSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setEnableFallback(boolean enableFallback) {
            this.enableFallback = enableFallback;
            return this;
        }

        public DefaultEncoderFactory build() {
            return new DefaultEncoderFactory(settings, enableFallback);
        }
    }
}
