package app.pay.resources;

import com.huaweitravel.aiyowei.R;

/**
 * The pay SDK's attr resources, as the app's R names them.
 */
public final class AttrRes {
    public static final int cpbStyle = R.attr.cpbStyle;
}
