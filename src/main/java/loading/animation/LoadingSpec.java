/*
 * Holds the loading animation's settings as final fields, so they cannot change after
 * construction. CircularRenderer reads them on every frame.
 */
package loading.animation;

import android.view.animation.Interpolator;

/**
 * What LoadingDrawable.Builder collected, handed to the drawable and its renderer.
 */
public class LoadingSpec {
    public final Interpolator endInterpolator;
    public final Interpolator startInterpolator;
    public final float strokeWidth;
    public final int[] colors;
    /**
     * CircularRenderer treats a value of zero or less as 1 and divides the phase duration by it.
     */
    public final float headScale;
    /**
     * CircularRenderer treats a value of zero or less as 1 and multiplies the turning speed by it.
     */
    public final float tailScale;
    public final int rotationDelay;
    /**
     * The length of one grow or shrink phase before headScale is applied.
     */
    public final int durationMs;
    public final int repeatCount;
    public final int strokeCap;
    public final float minSweep;
    public final float maxSweep;

    /**
     * minSweep and maxSweep arrive as ints and are stored as floats, in degrees.
     */
    public LoadingSpec(Interpolator endInterpolator, Interpolator startInterpolator, float strokeWidth,
                       int[] colors, float headScale, float tailScale, int rotationDelay, int durationMs,
                       int repeatCount, int strokeCap, int minSweep, int maxSweep) {
        this.endInterpolator = endInterpolator;
        this.startInterpolator = startInterpolator;
        this.strokeWidth = strokeWidth;
        this.colors = colors;
        this.headScale = headScale;
        this.tailScale = tailScale;
        this.rotationDelay = rotationDelay;
        this.durationMs = durationMs;
        this.repeatCount = repeatCount;
        this.strokeCap = strokeCap;
        this.minSweep = minSweep;
        this.maxSweep = maxSweep;
    }
}
