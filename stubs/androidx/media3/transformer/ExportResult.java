/* Stand-in for androidx.media3.transformer.ExportResult (media3-transformer). */
package androidx.media3.transformer;

/**
 * Only durationMs is kept here, while media3's ExportResult carries more.
 */
public final class ExportResult {
    public final long durationMs;

    public ExportResult(long durationMs) {
        this.durationMs = durationMs;
    }
}
