/* Stand-in for androidx.media3.transformer.Effects (media3-transformer): effects the copy does not apply. */
package androidx.media3.transformer;

import java.util.List;

public final class Effects {
    public Effects(List<?> audioProcessors, List<?> videoEffects) {
    }
}
