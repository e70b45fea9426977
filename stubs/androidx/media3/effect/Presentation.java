/* Stand-in for androidx.media3.effect.Presentation (media3-effect): keeps the output height. */
package androidx.media3.effect;

public final class Presentation {
    public final int height;

    private Presentation(int height) {
        this.height = height;
    }

    public static Presentation createForHeight(int height) {
        return new Presentation(height);
    }
}
