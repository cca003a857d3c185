/*
 * Re-exports layout resource ids under the pay SDK's names. Each field holds the app's R.layout id
 * with the same name, so SDK screens inflate the app's layouts through this class.
 */
package app.pay.resources;

import com.huaweitravel.aiyowei.R;

/**
 * The pay SDK's layout resources, as the app's R names them.
 */
public final class LayoutRes {
    /**
     * The names match the app's R one to one, so renaming or removing a layout in the app breaks
     * this class at compile time.
     */
    public static final int activity_base_web = R.layout.activity_base_web;
    public static final int common_loading = R.layout.common_loading;
    public static final int universal_failed_state_layout = R.layout.universal_failed_state_layout;
    public static final int universal_loading_state_layout = R.layout.universal_loading_state_layout;
    public static final int universal_outside_item = R.layout.universal_outside_item;
    public static final int universal_pay_bill_doubt_dialog = R.layout.universal_pay_bill_doubt_dialog;
    public static final int universal_pay_bill_unit = R.layout.universal_pay_bill_unit;
    public static final int universal_pay_expand_view = R.layout.universal_pay_expand_view;
    public static final int universal_pay_third_item = R.layout.universal_pay_third_item;
    public static final int universal_payment_activity = R.layout.universal_payment_activity;
    public static final int universal_payment_psnger = R.layout.universal_payment_psnger;
    public static final int universal_prepay_activity = R.layout.universal_prepay_activity;
    public static final int universal_prepay_layout = R.layout.universal_prepay_layout;
    public static final int universal_top_area = R.layout.universal_top_area;
}
