/*
 * Re-exports dimension resource ids under the pay SDK's names; each field holds the app's R.dimen
 * id with the same name.
 */
package app.pay.resources;

import com.huaweitravel.aiyowei.R;

/**
 * The pay SDK's dimen resources, as the app's R names them.
 */
public final class DimenRes {
    public static final int dp_2 = R.dimen.dp_2;
    public static final int dp_25 = R.dimen.dp_25;
    public static final int dp_3 = R.dimen.dp_3;
    public static final int dp_5 = R.dimen.dp_5;
    public static final int dp_70 = R.dimen.dp_70;
    public static final int dp_75 = R.dimen.dp_75;
    public static final int dp_85 = R.dimen.dp_85;
    public static final int pay_loading_default_stroke_width = R.dimen.pay_loading_default_stroke_width;
}
