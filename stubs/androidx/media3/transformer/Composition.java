/* Stand-in for androidx.media3.transformer.Composition (media3-transformer): what was exported. */
package androidx.media3.transformer;

public final class Composition {
    Composition() {
    }
}
