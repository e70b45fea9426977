/* Stand-in for androidx.media3.transformer.Effects (media3-transformer): audio processors and video effects, kept. */
package androidx.media3.transformer;

import java.util.Collections;
import java.util.List;

public final class Effects {
    static final Effects EMPTY = new Effects(Collections.emptyList(), Collections.emptyList());
    public final List<?> audioProcessors;
    public final List<?> videoEffects;

    public Effects(List<?> audioProcessors, List<?> videoEffects) {
        this.audioProcessors = audioProcessors;
        this.videoEffects = videoEffects;
    }
}
