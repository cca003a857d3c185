/*
 * Re-exports the styleable arrays and attribute indices that the SDK's CircularProgressBar and
 * UniversalPayExpandView read, using the app's R names.
 */
package app.pay.resources;

import com.huaweitravel.aiyowei.R;

/**
 * The pay SDK's styleables, as the app's R names them.
 */
public final class StyleableRes {
    /**
     * The int[] is the attribute set passed to obtainStyledAttributes, and it refers to the same
     * array as R, not a copy; the int fields below are indices into the TypedArray that call
     * returns.
     */
    public static final int[] CircularProgressBar = R.styleable.CircularProgressBar;
    public static final int CircularProgressBar_cpb_bgcolor = R.styleable.CircularProgressBar_cpb_bgcolor;
    public static final int CircularProgressBar_cpb_color = R.styleable.CircularProgressBar_cpb_color;
    public static final int CircularProgressBar_cpb_colors = R.styleable.CircularProgressBar_cpb_colors;
    public static final int CircularProgressBar_cpb_max_sweep_angle = R.styleable.CircularProgressBar_cpb_max_sweep_angle;
    public static final int CircularProgressBar_cpb_min_sweep_angle = R.styleable.CircularProgressBar_cpb_min_sweep_angle;
    public static final int CircularProgressBar_cpb_rotation_speed = R.styleable.CircularProgressBar_cpb_rotation_speed;
    public static final int CircularProgressBar_cpb_stroke_width = R.styleable.CircularProgressBar_cpb_stroke_width;
    public static final int CircularProgressBar_cpb_sweep_speed = R.styleable.CircularProgressBar_cpb_sweep_speed;
    /**
     * Same pattern as above: UniversalPayExpandView is the array, and the three fields after it
     * are indices into it.
     */
    public static final int[] UniversalPayExpandView = R.styleable.UniversalPayExpandView;
    public static final int UniversalPayExpandView_color = R.styleable.UniversalPayExpandView_color;
    public static final int UniversalPayExpandView_image = R.styleable.UniversalPayExpandView_image;
    public static final int UniversalPayExpandView_name = R.styleable.UniversalPayExpandView_name;
}
