/* Stand-in for androidx.media3.extractor.ExtractorsFactory (media3): the stand-in player reads raw bytes. */
package androidx.media3.extractor;

public interface ExtractorsFactory {
}
