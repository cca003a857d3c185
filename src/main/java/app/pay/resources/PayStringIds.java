/*
 * Fixed int ids for string resources under readable names, in the same constant-only form as
 * PayDrawableIds: no state, no methods, only static final ints that the compiler inlines into
 * callers. The names fall into an abc_ run, a contentDescription_ run and a longer run of prepay,
 * universal and similar names, and unlike the drawable ids their values rise strictly in
 * declaration order. A changed value reaches a caller only once that caller is recompiled.
 */
package app.pay.resources;

public final class PayStringIds {

    /**
     * The abc_ run goes from here to abc_toolbar_collapse_description; its values step by one
     * except for a jump of eleven after abc_font_family_title_material.
     */
    public static final int abc_action_bar_home_description = 2131492864;
    public static final int abc_action_bar_up_description = 2131492865;
    public static final int abc_action_menu_overflow_description = 2131492866;
    public static final int abc_action_mode_done = 2131492867;
    public static final int abc_activity_chooser_view_see_all = 2131492868;
    public static final int abc_activitychooserview_choose_application = 2131492869;
    public static final int abc_capital_off = 2131492870;
    public static final int abc_capital_on = 2131492871;
    public static final int abc_font_family_body_1_material = 2131492872;
    public static final int abc_font_family_body_2_material = 2131492873;
    public static final int abc_font_family_button_material = 2131492874;
    public static final int abc_font_family_caption_material = 2131492875;
    public static final int abc_font_family_display_1_material = 2131492876;
    public static final int abc_font_family_display_2_material = 2131492877;
    public static final int abc_font_family_display_3_material = 2131492878;
    public static final int abc_font_family_display_4_material = 2131492879;
    public static final int abc_font_family_headline_material = 2131492880;
    public static final int abc_font_family_menu_material = 2131492881;
    public static final int abc_font_family_subhead_material = 2131492882;
    public static final int abc_font_family_title_material = 2131492883;
    /**
     * Values jump here from abc_font_family_title_material; nothing in this class relies on ids
     * being consecutive.
     */
    public static final int abc_search_hint = 2131492894;
    public static final int abc_searchview_description_clear = 2131492895;
    public static final int abc_searchview_description_query = 2131492896;
    public static final int abc_searchview_description_search = 2131492897;
    public static final int abc_searchview_description_submit = 2131492898;
    public static final int abc_searchview_description_voice = 2131492899;
    public static final int abc_shareactionprovider_share_with = 2131492900;
    public static final int abc_shareactionprovider_share_with_application = 2131492901;
    public static final int abc_toolbar_collapse_description = 2131492902;
    /**
     * The contentDescription_ group is five consecutive values, distinct from every other id in
     * the class.
     */
    public static final int contentDescription_button = 2131492923;
    public static final int contentDescription_close_button = 2131492924;
    public static final int contentDescription_jump = 2131492925;
    public static final int contentDescription_pay = 2131492926;
    public static final int contentDescription_paybtn_loading = 2131492927;
    /**
     * Between prepay_money and univeral_pay_fail the values are spread out, while from
     * univeral_pay_fail to the last field they run consecutively, one per line.
     */
    public static final int prepay_money = 2131493180;
    public static final int prepay_web_title = 2131493182;
    public static final int search_menu_title = 2131493188;
    public static final int status_bar_notification_info_overflow = 2131493212;
    /**
     * Names are used exactly as spelled; univeral_pay_fail and universal_pay_fail_title are
     * separate constants with different values, so picking the wrong one loads a different string
     * rather than failing to compile.
     */
    public static final int univeral_pay_fail = 2131493219;
    public static final int universal_balanceDes_balance = 2131493220;
    public static final int universal_cancel = 2131493221;
    public static final int universal_cash_payed = 2131493222;
    public static final int universal_confirm = 2131493223;
    public static final int universal_err_loop_timeout = 2131493224;
    public static final int universal_fail_closed = 2131493225;
    public static final int universal_fail_state_cancel = 2131493226;
    public static final int universal_fail_state_refresh = 2131493227;
    public static final int universal_fail_state_retry = 2131493228;
    public static final int universal_fee_detail = 2131493229;
    public static final int universal_iknow = 2131493230;
    public static final int universal_loading_bill = 2131493231;
    public static final int universal_loading_result = 2131493232;
    public static final int universal_net_failed = 2131493233;
    public static final int universal_no_voucher = 2131493234;
    public static final int universal_not_support_voucher = 2131493235;
    public static final int universal_pay = 2131493236;
    public static final int universal_pay_bill_fail_text = 2131493237;
    public static final int universal_pay_bill_retry_text = 2131493238;
    public static final int universal_pay_closed = 2131493239;
    public static final int universal_pay_expand_more = 2131493240;
    public static final int universal_pay_fail_title = 2131493241;
    public static final int universal_pay_getting_bill = 2131493242;
    public static final int universal_pay_not_support = 2131493243;
    public static final int universal_pay_success = 2131493244;
    public static final int universal_pay_title_detail = 2131493245;
    public static final int universal_paying = 2131493246;
    public static final int universal_paymethod_more = 2131493247;
    public static final int universal_prepay_description = 2131493248;
    public static final int universal_prepay_explain = 2131493249;
    public static final int universal_prepay_fail_cancel = 2131493250;
    public static final int universal_prepay_loading = 2131493251;
    public static final int universal_prepay_protocol_agree = 2131493252;
    public static final int universal_prepay_protocol_title = 2131493253;
    public static final int universal_prepay_queryloading = 2131493254;
    public static final int universal_prepay_title = 2131493255;
    /**
     * universal_refesh_failed and universal_refresh_failed differ by one letter and by value; each
     * is its own id, and removing either breaks only the callers that spell it that way.
     */
    public static final int universal_refesh_failed = 2131493256;
    public static final int universal_refresh_failed = 2131493257;
    public static final int universal_retry = 2131493258;
    public static final int universal_select_channel = 2131493259;
    public static final int universal_stop_content = 2131493260;
    /**
     * universal_title and universal_title_close_button are neighbours in value only; no field here
     * is derived from another.
     */
    public static final int universal_title = 2131493261;
    public static final int universal_title_close_button = 2131493262;
    public static final int universal_title_total = 2131493263;
    public static final int universal_voucher_deduction_choose = 2131493264;
    public static final int universal_voucher_deduction_value = 2131493265;
    /**
     * Like the drawable ids, these ints are not checked against the packaged resources; a value
     * missing from the resource table makes a string lookup throw Resources.NotFoundException, and
     * a value that belongs to another resource yields the wrong text or fails.
     */
    public static final int universla_prepay_prepay_fee_estimate = 2131493266;
}
