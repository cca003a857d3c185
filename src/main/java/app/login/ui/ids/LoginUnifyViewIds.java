/*
 * Declares ninety-five int constants whose values rise strictly in the sort order of their names
 * but are not consecutive: gaps appear, for example from 2131230878 to 2131230881 between et_phone
 * and et_unify_login_input_password. Every value lies between 2131230787 and 2131231288, a range
 * apart from those of the other constant classes here. They are compile-time constants, so readers
 * get them inlined when compiled.
 */
package app.login.ui.ids;

/**
 * Final holder of public static final ints, with no methods or instance fields.
 */
public final class LoginUnifyViewIds {
    /**
     * Lowest value. Because the numbers have gaps, a constant's value cannot be found from its
     * position as in the color or layout classes; btn_forget_cell, the second field, is
     * 2131230798, eleven above this one.
     */
    public static final int area_code = 2131230787;
    public static final int btn_forget_cell = 2131230798;
    public static final int btn_next = 2131230806;
    public static final int btn_not_get = 2131230807;
    public static final int btn_retry_again = 2131230809;
    /**
     * Three above btn_retry_again rather than one, another gap in the sequence.
     */
    public static final int btn_unify_login_confirm_password = 2131230812;
    public static final int cb_law = 2131230822;
    public static final int country_switch_view = 2131230835;
    public static final int et_email = 2131230871;
    public static final int et_id_num = 2131230872;
    public static final int et_invitation = 2131230873;
    public static final int et_last_name = 2131230874;
    public static final int et_name = 2131230875;
    public static final int et_new_pwd = 2131230876;
    public static final int et_old_pwd = 2131230877;
    public static final int et_phone = 2131230878;
    /**
     * Follows et_phone by three, not one, so neighbouring names do not imply neighbouring values
     * here.
     */
    public static final int et_unify_login_input_password = 2131230881;
    public static final int et_unify_login_set_password = 2131230882;
    public static final int fl_fragment = 2131230889;
    public static final int gv_third_party = 2131230903;
    public static final int image_captcha = 2131230912;
    public static final int item_divider = 2131230926;
    public static final int item_touch_helper_previous_elevation = 2131230933;
    public static final int iv_back = 2131230935;
    public static final int iv_country_select = 2131230936;
    public static final int iv_error = 2131230938;
    public static final int iv_face = 2131230939;
    public static final int iv_icon = 2131230942;
    /**
     * iv_isMix and iv_isValid sort by their uppercase letters, M before V, which puts them just
     * after iv_icon at 2131230942.
     */
    public static final int iv_isMix = 2131230943;
    public static final int iv_isValid = 2131230944;
    public static final int iv_new_pwd_mode = 2131230945;
    public static final int iv_old_pwd_mode = 2131230946;
    public static final int iv_right = 2131230948;
    public static final int iv_third_icon = 2131230953;
    public static final int iv_unify_login_password_mode = 2131230954;
    public static final int ll_back = 2131230962;
    public static final int ll_cb_law = 2131230964;
    public static final int ll_code_layout = 2131230965;
    public static final int ll_hint = 2131230966;
    public static final int ll_law = 2131230967;
    public static final int ll_refresh = 2131230969;
    public static final int login_unify_code_input = 2131230972;
    public static final int login_unify_forget_cell_tip_2 = 2131230973;
    public static final int login_unify_forget_cell_tip_3 = 2131230974;
    public static final int login_unify_loading_view = 2131230975;
    public static final int login_unify_set_password_confirm = 2131230976;
    public static final int ls_des = 2131230977;
    public static final int lv_des = 2131230978;
    public static final int lv_third_party_list = 2131230979;
    /**
     * main sorts after the lv_ names, and the next constant, rl_captcha, is 52 higher at
     * 2131231032.
     */
    public static final int main = 2131230980;
    public static final int rl_captcha = 2131231032;
    public static final int rl_mix = 2131231033;
    public static final int rl_third_party_hint = 2131231034;
    public static final int rl_valid = 2131231036;
    public static final int rv_export = 2131231037;
    public static final int small_login_cod = 2131231099;
    public static final int sv_content = 2131231113;
    /**
     * textItem uses camel case yet sorts among lower-case names: 'e' precedes 'v', so it lands
     * before the tv_ group.
     */
    public static final int textItem = 2131231127;
    public static final int tv_center = 2131231148;
    public static final int tv_certification_num_hint = 2131231149;
    public static final int tv_country_name = 2131231150;
    public static final int tv_des = 2131231151;
    public static final int tv_email_hint = 2131231152;
    public static final int tv_forget_password = 2131231153;
    public static final int tv_hide_email = 2131231154;
    public static final int tv_hint_cell = 2131231155;
    public static final int tv_input_password_hint = 2131231158;
    public static final int tv_invitation_hint = 2131231159;
    public static final int tv_last_name_hint = 2131231160;
    public static final int tv_law = 2131231161;
    public static final int tv_mix_hint = 2131231162;
    public static final int tv_name = 2131231164;
    public static final int tv_name_hint = 2131231165;
    public static final int tv_other_way = 2131231166;
    public static final int tv_phone = 2131231167;
    public static final int tv_point = 2131231168;
    public static final int tv_right = 2131231169;
    public static final int tv_small_hint = 2131231171;
    public static final int tv_sub_sencend_title = 2131231172;
    public static final int tv_sub_title = 2131231173;
    public static final int tv_tag = 2131231175;
    public static final int tv_third_hint = 2131231176;
    public static final int tv_third_state = 2131231177;
    public static final int tv_third_tag = 2131231178;
    public static final int tv_title = 2131231179;
    public static final int tv_unify_login_change_way = 2131231181;
    public static final int tv_unify_login_forget_password = 2131231182;
    public static final int tv_valid_hint = 2131231183;
    public static final int tv_verify_new_password_hint = 2131231184;
    public static final int tv_verify_old_password_hint = 2131231185;
    public static final int tv_warn = 2131231186;
    /**
     * txt_ sorts after tv_ because 'x' follows 'v'; v_line after it jumps 99 to 2131231286.
     */
    public static final int txt_count_down_time = 2131231187;
    public static final int v_line = 2131231286;
    public static final int v_title_bar = 2131231287;
    /**
     * Highest value in the class, 501 above area_code.
     */
    public static final int v_unify_login_not_receive_code = 2131231288;
}
