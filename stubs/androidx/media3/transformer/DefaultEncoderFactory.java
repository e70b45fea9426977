/* Stand-in for androidx.media3.transformer.DefaultEncoderFactory (media3-transformer): settings the copy does not use. */
package androidx.media3.transformer;

import android.content.Context;

/**
 * Builder setters ignore their arguments here, unlike media3, which applies them.
 */
public final class DefaultEncoderFactory {
    private DefaultEncoderFactory() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder setRequestedVideoEncoderSettings(VideoEncoderSettings settings) {
            return this;
        }

        public Builder setEnableFallback(boolean enableFallback) {
            return this;
        }

        public DefaultEncoderFactory build() {
            return new DefaultEncoderFactory();
        }
    }
}
