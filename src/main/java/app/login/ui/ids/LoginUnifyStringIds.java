/*
 * Holds 199 public int constants with consecutive values in declaration order, from 2131492949 to
 * 2131493147, so no two fields share a value and any one of these ints matches at most one name.
 * Callers only read the fields. The class has no methods and no instance state. 127 fields take
 * their value inline and are compile-time constants. The other 72 are declared blank and get their
 * value once, in the static initializer at the end of the class. Java code reads both kinds the
 * same way, but they differ in inlining, in switch use and in when class initialization runs.
 */
package app.login.ui.ids;

/**
 * Final, so no subclass can extend or shadow the table. Every member is static, so code reads it
 * as LoginUnifyStringIds.name with no instance.
 */
public final class LoginUnifyStringIds {
    /**
     * Blank final: its value 2131492949 is assigned in the static block, so it is not a
     * compile-time constant. Each read goes to this class at run time and triggers its
     * initialization. Unlike inline fields such as the next one, it cannot be a switch case label.
     */
    public static final int login_unify_action_jump;
    /**
     * Inline constant: javac copies 2131492950 into every class that reads it. If this value
     * changes, each caller must be recompiled or it keeps the old number. Reading it does not
     * trigger initialization of this class.
     */
    public static final int login_unify_activated_dialog_msg = 2131492950;
    public static final int login_unify_activated_dialog_title = 2131492951;
    public static final int login_unify_activated_email_content = 2131492952;
    public static final int login_unify_ar_name = 2131492953;
    public static final int login_unify_australia_name = 2131492954;
    public static final int login_unify_brasil_name = 2131492955;
    public static final int login_unify_ca_name = 2131492956;
    /**
     * The static block assigns 2131492957 here. That fills the step between 2131492956 above and
     * 2131492958 below, so the one-by-one sequence runs across both kinds of declaration.
     */
    public static final int login_unify_cancel_success;
    public static final int login_unify_captcha_title = 2131492958;
    public static final int login_unify_certification_name_hint;
    public static final int login_unify_certification_num_hint = 2131492960;
    public static final int login_unify_check_old_password = 2131492961;
    /**
     * Blank fields are interleaved with inline ones in name order, not grouped. The static block
     * assigns them in the same relative order, so a blank field's value is found by its name
     * there.
     */
    public static final int login_unify_china_name;
    public static final int login_unify_choice_email_code = 2131492963;
    public static final int login_unify_choice_retrieve = 2131492964;
    public static final int login_unify_choice_voice = 2131492965;
    public static final int login_unify_cl_name = 2131492966;
    public static final int login_unify_cmcc_auth_title = 2131492967;
    public static final int login_unify_cmcc_get_token_error;
    public static final int login_unify_cmcc_law_hint = 2131492969;
    public static final int login_unify_cmcc_need_agree_law;
    public static final int login_unify_cmcc_next_step = 2131492971;
    public static final int login_unify_co_name = 2131492972;
    public static final int login_unify_confirm = 2131492973;
    public static final int login_unify_confirm_old_cell_sub_title;
    public static final int login_unify_confirm_old_cell_title;
    public static final int login_unify_count_down_time;
    public static final int login_unify_country_title = 2131492977;
    public static final int login_unify_cr_name = 2131492978;
    public static final int login_unify_current_phone;
    public static final int login_unify_dialog_change_btn;
    public static final int login_unify_dialog_snatch_btn = 2131492981;
    public static final int login_unify_email_hint = 2131492982;
    public static final int login_unify_forget_cell = 2131492983;
    public static final int login_unify_forget_cell_tips_1 = 2131492984;
    public static final int login_unify_forget_cell_tips_2 = 2131492985;
    public static final int login_unify_forget_cell_tips_3 = 2131492986;
    public static final int login_unify_forget_cell_tips_no_1 = 2131492987;
    public static final int login_unify_forget_cell_tips_no_2 = 2131492988;
    public static final int login_unify_forget_cell_tips_no_3 = 2131492989;
    public static final int login_unify_forget_old_password = 2131492990;
    public static final int login_unify_forget_password = 2131492991;
    public static final int login_unify_france_name = 2131492992;
    public static final int login_unify_germany_name = 2131492993;
    public static final int login_unify_hongkong_name = 2131492994;
    public static final int login_unify_india_name = 2131492995;
    public static final int login_unify_indonesia_name = 2131492996;
    public static final int login_unify_input_certification_title = 2131492997;
    public static final int login_unify_input_email_sub_title = 2131492998;
    public static final int login_unify_input_email_title = 2131492999;
    public static final int login_unify_input_info_sub_title = 2131493000;
    public static final int login_unify_input_info_title = 2131493001;
    public static final int login_unify_input_login_password_confirm = 2131493002;
    /**
     * Two blank fields in a row, assigned 2131493003 and 2131493004, between inline neighbours
     * 2131493002 and 2131493005.
     */
    public static final int login_unify_input_login_password_subtitle;
    public static final int login_unify_input_login_password_tips;
    public static final int login_unify_input_login_password_title = 2131493005;
    public static final int login_unify_input_new_email_title = 2131493006;
    public static final int login_unify_input_new_phone_sub_title;
    public static final int login_unify_input_old_cell_code;
    public static final int login_unify_input_phone_hint = 2131493009;
    public static final int login_unify_input_phone_no_use = 2131493010;
    public static final int login_unify_input_phone_small_hint = 2131493011;
    public static final int login_unify_input_phone_sub_title;
    public static final int login_unify_input_phone_title = 2131493013;
    public static final int login_unify_input_right_email;
    public static final int login_unify_input_verify_code = 2131493015;
    public static final int login_unify_invitation_hint = 2131493016;
    public static final int login_unify_italy_name = 2131493017;
    public static final int login_unify_japan_name = 2131493018;
    public static final int login_unify_jump;
    public static final int login_unify_korea_name = 2131493020;
    public static final int login_unify_last_name_hint = 2131493021;
    public static final int login_unify_loading;
    public static final int login_unify_login_by_code;
    public static final int login_unify_login_success = 2131493024;
    public static final int login_unify_malaysia_name = 2131493025;
    public static final int login_unify_mangolia_name = 2131493026;
    public static final int login_unify_mexico_name = 2131493027;
    public static final int login_unify_name_hint = 2131493028;
    public static final int login_unify_need_check_law;
    public static final int login_unify_net_error;
    public static final int login_unify_new_password = 2131493031;
    public static final int login_unify_next_step = 2131493032;
    public static final int login_unify_not_filled_email = 2131493033;
    public static final int login_unify_not_filled_email_content = 2131493034;
    public static final int login_unify_not_receive_code;
    public static final int login_unify_old_new_cell_consistent;
    public static final int login_unify_old_password = 2131493037;
    public static final int login_unify_pa_name = 2131493038;
    public static final int login_unify_pe_name = 2131493039;
    public static final int login_unify_philippines_name = 2131493040;
    public static final int login_unify_phone_has_been_registed = 2131493041;
    public static final int login_unify_please_input_ur_old_password;
    public static final int login_unify_please_input_ur_weak_old_password;
    public static final int login_unify_pre_change_cell_next = 2131493044;
    public static final int login_unify_pre_change_cell_tips = 2131493045;
    public static final int login_unify_pre_change_cell_title = 2131493046;
    public static final int login_unify_pre_change_email_next = 2131493047;
    public static final int login_unify_pre_face_hint = 2131493048;
    public static final int login_unify_pre_face_law = 2131493049;
    public static final int login_unify_pre_face_next = 2131493050;
    public static final int login_unify_pre_face_sub_title = 2131493051;
    public static final int login_unify_pre_face_title = 2131493052;
    public static final int login_unify_pre_face_title_bar;
    public static final int login_unify_pre_input_email_next = 2131493054;
    public static final int login_unify_pre_reset_email_title = 2131493055;
    public static final int login_unify_pre_retrive_forget_login_phone = 2131493056;
    public static final int login_unify_pre_retrive_not_receive_code = 2131493057;
    public static final int login_unify_pre_retrive_phone_sub_title = 2131493058;
    public static final int login_unify_pre_retrive_phone_title = 2131493059;
    public static final int login_unify_pre_set_email_title = 2131493060;
    public static final int login_unify_pre_set_pwd_next = 2131493061;
    public static final int login_unify_pre_set_unify_pwd_tips;
    public static final int login_unify_pre_set_unify_pwd_title = 2131493063;
    /**
     * Blank, assigned 2131493064. Together with the inline 2131493065 on the next field, the
     * sequence stays unbroken here too.
     */
    public static final int login_unify_real_name_web_title;
    public static final int login_unify_resend_email = 2131493065;
    public static final int login_unify_reset_password_dialog_msg;
    public static final int login_unify_reset_password_dialog_negative;
    public static final int login_unify_reset_password_dialog_positive;
    public static final int login_unify_retrieve_success;
    public static final int login_unify_russia_name = 2131493070;
    public static final int login_unify_search_focused_hint = 2131493071;
    public static final int login_unify_search_normal_hint = 2131493072;
    public static final int login_unify_send_email_code_success;
    public static final int login_unify_send_sms_code_success;
    public static final int login_unify_set_cell_success;
    public static final int login_unify_set_email_net_error_btn = 2131493076;
    public static final int login_unify_set_email_net_error_content = 2131493077;
    public static final int login_unify_set_email_net_error_title = 2131493078;
    public static final int login_unify_set_new_phone;
    public static final int login_unify_set_password_confirm = 2131493080;
    /**
     * Related names can mix both kinds. This field and the _tips_2 field are blank, while _tips_1
     * is inline. A switch over these three could use only _tips_1 as a case label, and the others
     * need if/else comparisons.
     */
    public static final int login_unify_set_password_tips;
    public static final int login_unify_set_password_tips_1 = 2131493082;
    public static final int login_unify_set_password_tips_2;
    public static final int login_unify_set_password_title = 2131493084;
    public static final int login_unify_set_pwd_sub_title;
    public static final int login_unify_set_pwd_success;
    public static final int login_unify_set_unify_pwd_sub_title;
    public static final int login_unify_singapore_name = 2131493088;
    public static final int login_unify_str_agree = 2131493089;
    public static final int login_unify_str_cancel_account_btn = 2131493090;
    public static final int login_unify_str_cancel_account_error_warning;
    public static final int login_unify_str_cancel_account_sub_title;
    public static final int login_unify_str_cancel_account_title = 2131493093;
    public static final int login_unify_str_cancel_account_warning;
    public static final int login_unify_str_cancel_account_warning_des1 = 2131493095;
    public static final int login_unify_str_cancel_account_warning_des2 = 2131493096;
    public static final int login_unify_str_cancel_account_warning_des3 = 2131493097;
    public static final int login_unify_str_cancel_account_warning_des4 = 2131493098;
    public static final int login_unify_str_cancel_account_warning_des5 = 2131493099;
    public static final int login_unify_str_cancel_btn;
    public static final int login_unify_str_captcha_failed = 2131493101;
    public static final int login_unify_str_captcha_refresh = 2131493102;
    public static final int login_unify_str_captcha_tips = 2131493103;
    public static final int login_unify_str_confirm_btn = 2131493104;
    public static final int login_unify_str_confirm_cancel;
    public static final int login_unify_str_confirm_cancel_title;
    public static final int login_unify_str_des_pre = 2131493107;
    public static final int login_unify_str_dialog_delete_btn;
    public static final int login_unify_str_input_new_phone;
    public static final int login_unify_str_know_btn;
    public static final int login_unify_str_password_digits = 2131493111;
    public static final int login_unify_str_pre_certification_btn = 2131493112;
    public static final int login_unify_str_third_set_title;
    public static final int login_unify_switch_cancel = 2131493114;
    public static final int login_unify_switch_code_login = 2131493115;
    public static final int login_unify_switch_forget_pwd = 2131493116;
    public static final int login_unify_taiwan_name = 2131493117;
    public static final int login_unify_thailand_name = 2131493118;
    public static final int login_unify_third_hint = 2131493119;
    /**
     * Start of eight consecutive blank fields, assigned 2131493120 through 2131493127. Changing
     * any of them means editing the static block, not this declaration.
     */
    public static final int login_unify_third_party_bind;
    public static final int login_unify_third_party_btn_go_unBind;
    public static final int login_unify_third_party_cancel_btn;
    public static final int login_unify_third_party_get_token_error;
    public static final int login_unify_third_party_unBind;
    public static final int login_unify_third_party_unBind_dialog_hide;
    public static final int login_unify_third_party_unBind_dialog_title;
    public static final int login_unify_third_phone_title;
    public static final int login_unify_uk_name = 2131493128;
    public static final int login_unify_unactivated_email_content = 2131493129;
    public static final int login_unify_usa_name = 2131493130;
    public static final int login_unify_verify_code_hint = 2131493131;
    public static final int login_unify_verify_code_send_to_email;
    public static final int login_unify_verify_code_send_to_phone;
    public static final int login_unify_verify_code_try_again = 2131493134;
    public static final int login_unify_verify_dialog_identity_auth_button;
    public static final int login_unify_verify_dialog_identity_auth_title;
    public static final int login_unify_verify_dialog_know_button;
    public static final int login_unify_verify_dialog_not_find_account_message;
    public static final int login_unify_verify_dialog_not_find_account_title;
    public static final int login_unify_verify_dialog_status_exception_message;
    public static final int login_unify_verify_dialog_status_exception_title;
    public static final int login_unify_verify_email_sub_title = 2131493142;
    public static final int login_unify_verify_email_title = 2131493143;
    public static final int login_unify_verify_new_code;
    public static final int login_unify_verify_old_password_err_tips_1;
    public static final int login_unify_verify_old_password_err_tips_2;
    /**
     * Last field and top of the range at 2131493147. It is inline, so it is already fixed when
     * this class starts initializing.
     */
    public static final int login_unify_vietanm_name = 2131493147;

    static {
        // Runs once, when the class is first initialized, for example on the first read of any
        // blank field. Each assignment sets a separate field and none reads another, so the order
        // of these lines does not change any result.
        login_unify_action_jump = 2131492949;
        login_unify_cancel_success = 2131492957;
        login_unify_certification_name_hint = 2131492959;
        login_unify_china_name = 2131492962;
        login_unify_cmcc_get_token_error = 2131492968;
        login_unify_cmcc_need_agree_law = 2131492970;
        login_unify_confirm_old_cell_sub_title = 2131492974;
        login_unify_confirm_old_cell_title = 2131492975;
        login_unify_count_down_time = 2131492976;
        login_unify_current_phone = 2131492979;
        login_unify_dialog_change_btn = 2131492980;
        login_unify_input_login_password_subtitle = 2131493003;
        login_unify_input_login_password_tips = 2131493004;
        login_unify_input_new_phone_sub_title = 2131493007;
        login_unify_input_old_cell_code = 2131493008;
        login_unify_input_phone_sub_title = 2131493012;
        login_unify_input_right_email = 2131493014;
        login_unify_jump = 2131493019;
        login_unify_loading = 2131493022;
        login_unify_login_by_code = 2131493023;
        login_unify_need_check_law = 2131493029;
        login_unify_net_error = 2131493030;
        login_unify_not_receive_code = 2131493035;
        login_unify_old_new_cell_consistent = 2131493036;
        login_unify_please_input_ur_old_password = 2131493042;
        login_unify_please_input_ur_weak_old_password = 2131493043;
        login_unify_pre_face_title_bar = 2131493053;
        login_unify_pre_set_unify_pwd_tips = 2131493062;
        login_unify_real_name_web_title = 2131493064;
        login_unify_reset_password_dialog_msg = 2131493066;
        login_unify_reset_password_dialog_negative = 2131493067;
        login_unify_reset_password_dialog_positive = 2131493068;
        login_unify_retrieve_success = 2131493069;
        login_unify_send_email_code_success = 2131493073;
        login_unify_send_sms_code_success = 2131493074;
        login_unify_set_cell_success = 2131493075;
        login_unify_set_new_phone = 2131493079;
        login_unify_set_password_tips = 2131493081;
        login_unify_set_password_tips_2 = 2131493083;
        login_unify_set_pwd_sub_title = 2131493085;
        login_unify_set_pwd_success = 2131493086;
        login_unify_set_unify_pwd_sub_title = 2131493087;
        login_unify_str_cancel_account_error_warning = 2131493091;
        login_unify_str_cancel_account_sub_title = 2131493092;
        login_unify_str_cancel_account_warning = 2131493094;
        login_unify_str_cancel_btn = 2131493100;
        login_unify_str_confirm_cancel = 2131493105;
        login_unify_str_confirm_cancel_title = 2131493106;
        login_unify_str_dialog_delete_btn = 2131493108;
        login_unify_str_input_new_phone = 2131493109;
        login_unify_str_know_btn = 2131493110;
        login_unify_str_third_set_title = 2131493113;
        login_unify_third_party_bind = 2131493120;
        login_unify_third_party_btn_go_unBind = 2131493121;
        login_unify_third_party_cancel_btn = 2131493122;
        login_unify_third_party_get_token_error = 2131493123;
        login_unify_third_party_unBind = 2131493124;
        login_unify_third_party_unBind_dialog_hide = 2131493125;
        login_unify_third_party_unBind_dialog_title = 2131493126;
        login_unify_third_phone_title = 2131493127;
        login_unify_verify_code_send_to_email = 2131493132;
        login_unify_verify_code_send_to_phone = 2131493133;
        login_unify_verify_dialog_identity_auth_button = 2131493135;
        login_unify_verify_dialog_identity_auth_title = 2131493136;
        login_unify_verify_dialog_know_button = 2131493137;
        login_unify_verify_dialog_not_find_account_message = 2131493138;
        login_unify_verify_dialog_not_find_account_title = 2131493139;
        login_unify_verify_dialog_status_exception_message = 2131493140;
        login_unify_verify_dialog_status_exception_title = 2131493141;
        login_unify_verify_new_code = 2131493144;
        login_unify_verify_old_password_err_tips_1 = 2131493145;
        // Last of the 72 assignments. Each blank final must be assigned exactly once here. Javac
        // rejects the class if one is missed or set twice, so removing an assignment requires
        // giving that field an inline value instead.
        login_unify_verify_old_password_err_tips_2 = 2131493146;
    }
}
