package lib.pay.common.core.res;

import com.huaweitravel.aiyowei.R;

/**
 * The pay SDK's styles, as the app's R names them.
 */
public final class StyleRes {
    public static final int PayActivityTheme = R.style.PayActivityTheme;
}
