/* Stand-in for androidx.media3.common.MimeTypes (media3): the constants and tests the transformer uses. */
package androidx.media3.common;

/**
 * Keeps only three MIME constants; the media3 class defines many more.
 */
public final class MimeTypes {
    public static final String VIDEO_H264 = "video/avc";
    public static final String VIDEO_H265 = "video/hevc";
    public static final String AUDIO_AAC = "audio/mp4a-latm";

    private MimeTypes() {}

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }
}
