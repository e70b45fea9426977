/*
 * Stand-in for the support library's RatingCompat: a rating style and value.
 */
package android.support.v4.media;

public final class RatingCompat {
    public RatingCompat(int ratingStyle, float ratingValue) {
    }
}
