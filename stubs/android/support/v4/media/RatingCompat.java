/*
 * Stand-in for the support library's RatingCompat: a rating style and value.
 */
package android.support.v4.media;

public final class RatingCompat {
    private final int ratingStyle;
    private final float ratingValue;

    public RatingCompat(int ratingStyle, float ratingValue) {
        this.ratingStyle = ratingStyle;
        this.ratingValue = ratingValue;
    }

    public int getRatingStyle() {
        return this.ratingStyle;
    }
}
