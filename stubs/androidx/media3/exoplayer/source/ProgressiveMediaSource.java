/*
 * Stand-in for androidx.media3.exoplayer.source.ProgressiveMediaSource (media3): keeps the item and
 * the factory the stand-in player opens its data source with.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.extractor.ExtractorsFactory;

/**
 * This stub's Factory ignores its ExtractorsFactory and plays raw bytes, unlike media3, which
 * parses the container with those extractors.
 */
public final class ProgressiveMediaSource implements MediaSource {
    private final MediaItem mediaItem;
    public final DataSource.Factory dataSourceFactory;

    ProgressiveMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
            return new ProgressiveMediaSource(mediaItem, dataSourceFactory);
        }
    }
}
