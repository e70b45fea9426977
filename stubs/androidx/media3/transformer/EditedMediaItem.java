/* Stand-in for androidx.media3.transformer.EditedMediaItem (media3-transformer): an item; the copy applies no effects. */
package androidx.media3.transformer;

import androidx.media3.common.MediaItem;

/**
 * setEffects ignores its argument here, unlike media3, whose edited item keeps the effects.
 */
public final class EditedMediaItem {
    public final MediaItem mediaItem;

    private EditedMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public static final class Builder {
        private final MediaItem mediaItem;

        public Builder(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        public Builder setEffects(Effects effects) {
            return this;
        }

        public EditedMediaItem build() {
            return new EditedMediaItem(mediaItem);
        }
    }
}
