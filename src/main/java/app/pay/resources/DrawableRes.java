package app.pay.resources;

import com.huaweitravel.aiyowei.R;

/**
 * The pay SDK's drawable resources, as the app's R names them.
 */
public final class DrawableRes {
    public static final int common_loading_progress_bar = R.drawable.common_loading_progress_bar;
}
