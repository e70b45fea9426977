/* Stand-in for androidx.media3.extractor.DefaultExtractorsFactory (media3). */
package androidx.media3.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
