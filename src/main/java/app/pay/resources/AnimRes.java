package app.pay.resources;

import com.huaweitravel.aiyowei.R;

/**
 * The pay SDK's anim resources, as the app's R names them.
 */
public final class AnimRes {
    public static final int bottom_in = R.anim.bottom_in;
    public static final int bottom_out = R.anim.bottom_out;
}
