/*
 * Holds three int constants whose values run consecutively from 2130771989 to 2130771991.
 */
package app.login.ui.ids;

public final class LoginUnifyAnimIds {
    public static final int login_unify_anim_left_side_int = 2130771989;
    public static final int login_unify_anim_left_side_out = 2130771990;
    public static final int login_unify_anim_right_slide_in = 2130771991;
}
