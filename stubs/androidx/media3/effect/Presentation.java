/* Stand-in for androidx.media3.effect.Presentation (media3-effect): an output height the copy does not apply. */
package androidx.media3.effect;

public final class Presentation {
    private Presentation() {
    }

    public static Presentation createForHeight(int height) {
        return new Presentation();
    }
}
