/*
 * Maps 0–1 onto 0–1 with falling speed: an input of 0.5 gives 0.75.
 */
package loading.animation;

import android.view.animation.Interpolator;

/**
 * Fast start, slow end: 1 - (1 - t)^2.
 */
public class DecelerateEaseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float rest = 1f - input;
        return 1f - rest * rest;
    }
}
