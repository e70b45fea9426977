/* Stand-in for androidx.media3.transformer.ExportException (media3-transformer). */
package androidx.media3.transformer;

/**
 * Carries no error code here, unlike media3's ExportException.
 */
public final class ExportException extends Exception {
    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
