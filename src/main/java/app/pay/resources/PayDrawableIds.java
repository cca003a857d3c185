/*
 * Fixed int ids for drawable resources under readable names, so code such as ArrowTextView can
 * pass icon_universal_pay_icon_right_arrow to getResources().getDrawable. The class holds no state
 * and no methods, and every field is a compile-time constant.
 */
package app.pay.resources;

/**
 * Because the fields are static final ints with constant initializers, the compiler copies their
 * values into calling classes, so a changed value reaches a caller only after that caller is
 * recompiled.
 */
public final class PayDrawableIds {

    /**
     * Declaration order does not follow value order: these three sit above btn_page_close yet
     * carry higher numbers, so a new entry cannot be placed by assuming ascending values.
     */
    public static final int dialog_icn_wifi_error = 2131427335;
    public static final int dialog_icon_exclam = 2131427336;
    public static final int dialog_icon_thanks = 2131427337;
    public static final int btn_page_close = 2131427328;
    public static final int btn_protocol_select = 2131427329;
    public static final int btn_protocol_unselected = 2131427330;
    public static final int common_map_bubble_load1 = 2131427331;
    public static final int common_map_bubble_load2 = 2131427332;
    public static final int common_map_bubble_load3 = 2131427333;
    public static final int common_map_bubble_load4 = 2131427334;
    /**
     * Every value in this class is distinct; reusing one would make two names load the same
     * drawable.
     */
    public static final int ic_launcher = 2131427355;
    public static final int ic_launcher_round = 2131427356;
    public static final int icon_canceltrip = 2131427371;
    public static final int icon_canceltrip_fail = 2131427372;
    public static final int icon_loading_page = 2131427373;
    public static final int icon_universal_btn_pay_select = 2131427374;
    public static final int icon_universal_btn_pay_unselected = 2131427375;
    /**
     * Read by ArrowTextView.setIcons for its right arrow, which is then sized from the drawable's
     * intrinsic width and height.
     */
    public static final int icon_universal_pay_icon_right_arrow = 2131427376;
    public static final int icon_universal_titlebar_close = 2131427377;
    public static final int pay_bill_icon_refresh = 2131427378;
    public static final int pay_ic_success = 2131427379;
    public static final int pay_icon_alipay = 2131427380;
    public static final int pay_icon_arrow_expand = 2131427381;
    public static final int pay_icon_balance = 2131427382;
    public static final int pay_icon_bill_item_doubt = 2131427383;
    public static final int pay_icon_cash = 2131427384;
    public static final int pay_icon_change = 2131427385;
    public static final int pay_icon_internal_item_check = 2131427386;
    public static final int pay_icon_internal_item_uncheck = 2131427387;
    public static final int pay_icon_wechat = 2131427388;
    public static final int pay_icon_yufu = 2131427389;
    public static final int prepay_btn_close = 2131427390;
    public static final int universal_btn_pay_select = 2131427391;
    public static final int universal_btn_pay_unselected = 2131427392;
    public static final int universal_common_icon_down = 2131427393;
    public static final int universal_dialog_icon_success = 2131427394;
    public static final int universal_pamethod_loading_icon = 2131427395;
    public static final int universal_pay_icon_right_arrow = 2131427396;
    public static final int universal_pay_icon_right_grey = 2131427397;
    public static final int universal_pay_icon_right_orange = 2131427398;
    public static final int universal_pay_third_item_bg_normal = 2131427399;
    public static final int universal_pay_third_item_bg_selected = 2131427400;
    public static final int universal_payment_above_right = 2131427401;
    public static final int universal_titlebar_close = 2131427402;
    public static final int universal_titlebar_close_pressed = 2131427403;
    public static final int upe_canceltrip_icon = 2131427404;
    /**
     * Nothing checks these ints against the packaged resources; a value that does not match the
     * resource table makes a lookup such as getDrawable load a different image or throw
     * Resources.NotFoundException.
     */
    public static final int upe_image_holder_logo = 2131427405;
}
