/*
 * Declares forty-four int constants valued consecutively from 2131034218 to 2131034261, in the
 * same order as their names sort. Each is a compile-time constant, so a class that reads one gets
 * the number copied in when that class is compiled and keeps the old number until it is
 * recompiled.
 */
package app.login.ui.ids;

/**
 * Final and made only of static fields, so nothing can extend it and values are read as
 * LoginUnifyColorIds.name.
 */
public final class LoginUnifyColorIds {
    /**
     * First value; every later constant equals this plus its position, e.g.
     * login_unify_color_white, the 42nd field, is 2131034218 + 41 = 2131034259.
     */
    public static final int login_unify_color_agree_text = 2131034218;
    public static final int login_unify_color_cancel_des_error = 2131034219;
    public static final int login_unify_color_cancel_des_normal = 2131034220;
    public static final int login_unify_color_cancel_tag = 2131034221;
    public static final int login_unify_color_captcha_bg = 2131034222;
    public static final int login_unify_color_code_edit = 2131034223;
    public static final int login_unify_color_common_blue = 2131034224;
    public static final int login_unify_color_common_tips = 2131034225;
    public static final int login_unify_color_common_yellow = 2131034226;
    public static final int login_unify_color_country_search = 2131034227;
    public static final int login_unify_color_country_search_hint = 2131034228;
    public static final int login_unify_color_country_search_line = 2131034229;
    public static final int login_unify_color_country_switch = 2131034230;
    public static final int login_unify_color_country_switch_txt = 2131034231;
    public static final int login_unify_color_edit_hint = 2131034232;
    public static final int login_unify_color_edit_txt = 2131034233;
    public static final int login_unify_color_edittext_line_input = 2131034234;
    public static final int login_unify_color_edittext_line_no_input = 2131034235;
    public static final int login_unify_color_input_view_selected = 2131034236;
    public static final int login_unify_color_item_tag = 2131034237;
    public static final int login_unify_color_jump_btn = 2131034238;
    public static final int login_unify_color_line = 2131034239;
    public static final int login_unify_color_next_btn_disable = 2131034240;
    /**
     * Separate from login_unify_color_next_button_normal below, which holds 2131034244; the two
     * similar names carry different values.
     */
    public static final int login_unify_color_next_btn_normal = 2131034241;
    public static final int login_unify_color_next_btn_press = 2131034242;
    public static final int login_unify_color_next_btn_text = 2131034243;
    public static final int login_unify_color_next_button_normal = 2131034244;
    public static final int login_unify_color_next_button_press = 2131034245;
    public static final int login_unify_color_other_way_txt = 2131034246;
    public static final int login_unify_color_small_hint = 2131034247;
    public static final int login_unify_color_subtitle = 2131034248;
    public static final int login_unify_color_third_hint = 2131034249;
    public static final int login_unify_color_third_line = 2131034250;
    public static final int login_unify_color_third_list_line = 2131034251;
    public static final int login_unify_color_third_state = 2131034252;
    public static final int login_unify_color_third_tag = 2131034253;
    public static final int login_unify_color_third_way_name = 2131034254;
    public static final int login_unify_color_title = 2131034255;
    public static final int login_unify_color_title_bar_center = 2131034256;
    public static final int login_unify_color_transparent = 2131034257;
    public static final int login_unify_color_verify_old_pwd = 2131034258;
    public static final int login_unify_color_white = 2131034259;
    /**
     * Lacks the color_ part yet stays in this class's unbroken sequence, placed after the color_
     * names because they sort before pre_.
     */
    public static final int login_unify_pre_set_email_tip = 2131034260;
    /**
     * Written without the underscore after login; it sorts last because '_' precedes 'u' in
     * character order, which is why it holds the highest value.
     */
    public static final int loginunify_color_item_des = 2131034261;
}
