/*
 * Interpolates linearly between evenly spaced sample values and clamps input outside 0 to 1.
 */
package loading.animation;

import android.view.animation.Interpolator;

public class PiecewiseInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    public PiecewiseInterpolator(float[] values) {
        this.values = values;
        step = 1 / (float) (values.length-1);
    }

    @Override
    public float getInterpolation(float input) {
        if(input >=1){
            return 1;
        }
        if(input<=0){
            return 0;
        }
        // With values {0, 0.5, 1} the step is 0.5, and input 0.75 gives position 1, weight 0.5 and
        // a result of 0.75. The min keeps position + 1 inside the array.
        int position = Math.min((int) (input * (values.length-1)), values.length - 2);

        float quantized = position * step;
        float difference = input - quantized;
        float weight = difference / step;
        return values[position] + weight*(values[position + 1] - values[position]);
    }
}
