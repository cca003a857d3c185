/*
 * Declares thirty-five int constants with consecutive values from 2131165292 to 2131165326,
 * assigned in the sort order of their names. As compile-time constants they are copied into each
 * class that reads them when that class is compiled.
 */
package app.login.ui.ids;

/**
 * No instance state; every field is public static final int.
 */
public final class LoginUnifyDrawableIds {
    /**
     * Base of the run: a constant's value is 2131165292 plus its index, so login_unify_img_avatar
     * at index 7 is 2131165299.
     */
    public static final int login_unify_icon_error = 2131165292;
    public static final int login_unify_icon_new_graphical_number = 2131165293;
    public static final int login_unify_icon_pre_face = 2131165294;
    /**
     * Separate from login_unify_icon_pre_face just above; appending _law gives a different
     * constant exactly one higher.
     */
    public static final int login_unify_icon_pre_face_law = 2131165295;
    public static final int login_unify_icon_right = 2131165296;
    public static final int login_unify_icon_right_arrow = 2131165297;
    public static final int login_unify_icon_switch_country = 2131165298;
    public static final int login_unify_img_avatar = 2131165299;
    public static final int login_unify_img_back_normal = 2131165300;
    public static final int login_unify_img_captcha_default = 2131165301;
    public static final int login_unify_img_checkbox_normal = 2131165302;
    public static final int login_unify_img_checkbox_pressed = 2131165303;
    public static final int login_unify_img_country_search_clear = 2131165304;
    public static final int login_unify_img_pwd_hide = 2131165305;
    public static final int login_unify_img_pwd_show = 2131165306;
    public static final int login_unify_pacific_choice_pressed = 2131165307;
    /**
     * The icon, img, pacific, selector and shape prefix groups follow one another with no gap in
     * value.
     */
    public static final int login_unify_selector_checkbox = 2131165308;
    public static final int login_unify_selector_code_edit_bg = 2131165309;
    public static final int login_unify_selector_edit_bg = 2131165310;
    public static final int login_unify_selector_next_btn_blue_gradient = 2131165311;
    public static final int login_unify_selector_next_button = 2131165312;
    public static final int login_unify_selector_next_button_color = 2131165313;
    public static final int login_unify_shape_btn_blue_gradient_disable = 2131165314;
    public static final int login_unify_shape_btn_blue_gradient_nor = 2131165315;
    public static final int login_unify_shape_btn_blue_gradient_press = 2131165316;
    public static final int login_unify_shape_bts_btn_gray_box_nor = 2131165317;
    public static final int login_unify_shape_bts_btn_orange_box_nor = 2131165318;
    public static final int login_unify_shape_edit_bg_focused = 2131165319;
    public static final int login_unify_shape_edit_bg_normal = 2131165320;
    public static final int login_unify_shape_edit_text_cursor = 2131165321;
    public static final int login_unify_shape_next_button_disable = 2131165322;
    public static final int login_unify_shape_next_button_normal = 2131165323;
    public static final int login_unify_shape_next_button_press = 2131165324;
    public static final int login_unify_shape_retry_get_code_btn = 2131165325;
    /**
     * Highest value in the class, 34 above the first.
     */
    public static final int login_unify_shape_text_bg = 2131165326;
}
