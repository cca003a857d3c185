/*
 * Holds static checks that throw IllegalArgumentException for negative numbers or an empty color
 * array, plus a PowerManager lookup.
 */
package loading.animation;

import android.content.Context;
import android.os.PowerManager;

/**
 * Argument checks for LoadingDrawable.Builder.
 */
public final class LoadingUtils {

    private LoadingUtils() {
    }

    /**
     * Zero passes; only values below zero throw, and the message names the rejected argument.
     */
    public static void checkArgument(float value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " must not be negative");
        }
    }

    /**
     * Rejects both a null array and an empty one.
     */
    public static void checkArgument(int[] colors) {
        if (colors == null || colors.length == 0) {
            throw new IllegalArgumentException("You must provide at least 1 color");
        }
    }

    public static void checkArgument(float value) {
        if (value < 0) {
            throw new IllegalArgumentException("Value must not be negative");
        }
    }

    public static void checkArgument(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Value must not be negative");
        }
    }

    /**
     * Casts the result of Context.getSystemService for POWER_SERVICE to PowerManager.
     */
    public static PowerManager getPowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }
}
