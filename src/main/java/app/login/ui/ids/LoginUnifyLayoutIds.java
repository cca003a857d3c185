/*
 * Declares thirty-two int constants numbered consecutively from 2131361849 to 2131361880 in name
 * order. The range does not overlap those of the color, drawable, animation or view constant
 * classes, so no value repeats across them.
 */
package app.login.ui.ids;

/**
 * Holds constants only; being final it cannot be subclassed.
 */
public final class LoginUnifyLayoutIds {
    /**
     * First of the run; each later value is this plus its index, e.g. login_unify_fragment_phone
     * at index 10 gives 2131361859.
     */
    public static final int login_unify_activity_main = 2131361849;
    public static final int login_unify_code_edit = 2131361850;
    /**
     * The login_unify_fragment_ names occupy indexes 2 to 20, values 2131361851 through
     * 2131361869.
     */
    public static final int login_unify_fragment_base = 2131361851;
    public static final int login_unify_fragment_cancel = 2131361852;
    public static final int login_unify_fragment_captcha = 2131361853;
    public static final int login_unify_fragment_certification = 2131361854;
    public static final int login_unify_fragment_code = 2131361855;
    public static final int login_unify_fragment_forget_cell = 2131361856;
    public static final int login_unify_fragment_input_info = 2131361857;
    public static final int login_unify_fragment_password = 2131361858;
    public static final int login_unify_fragment_phone = 2131361859;
    public static final int login_unify_fragment_pre_certification = 2131361860;
    public static final int login_unify_fragment_pre_face = 2131361861;
    public static final int login_unify_fragment_pre_retrieve = 2131361862;
    public static final int login_unify_fragment_pre_set_cell = 2131361863;
    public static final int login_unify_fragment_pre_set_pwd = 2131361864;
    public static final int login_unify_fragment_prompt = 2131361865;
    public static final int login_unify_fragment_set_password = 2131361866;
    public static final int login_unify_fragment_third_party = 2131361867;
    public static final int login_unify_fragment_verify_email = 2131361868;
    public static final int login_unify_fragment_verify_old_pwd = 2131361869;
    public static final int login_unify_item_list_email_export = 2131361870;
    public static final int login_unify_item_list_hint_des = 2131361871;
    public static final int login_unify_layout_other_way = 2131361872;
    public static final int login_unify_layout_v_captcha_imageview = 2131361873;
    public static final int login_unify_layout_v_title_bar = 2131361874;
    public static final int login_unify_view_cmcc_login = 2131361875;
    public static final int login_unify_view_code_input = 2131361876;
    public static final int login_unify_view_country_list_item = 2131361877;
    public static final int login_unify_view_country_list_item_header = 2131361878;
    public static final int login_unify_view_third_party_item = 2131361879;
    /**
     * Last and highest value, 31 above the first.
     */
    public static final int login_unify_view_third_way = 2131361880;
}
