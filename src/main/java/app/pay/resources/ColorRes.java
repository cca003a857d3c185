/*
 * Re-exports colour resource ids under the pay SDK's names, each field holding the app's R id of
 * the same name, so SDK code can use the colours without the app's R class.
 */
package app.pay.resources;

import com.huaweitravel.aiyowei.R;

/**
 * The pay SDK's color resources, as the app's R names them.
 */
public final class ColorRes {
    public static final int color_333333 = R.color.color_333333;
    public static final int color_666666 = R.color.color_666666;
    public static final int color_757575 = R.color.color_757575;
    public static final int color_999999 = R.color.color_999999;
    public static final int color_B3B3B3 = R.color.color_B3B3B3;
    public static final int color_FC9153 = R.color.color_FC9153;
    public static final int color_FF7F41 = R.color.color_FF7F41;
    public static final int orange = R.color.orange;
}
