/*
 * Holds public int style constants that callers read by name. Twelve inline values run from
 * 2131558566 to 2131558577. OneLoginStyle is blank, set in the static block, and holds 2131558579,
 * two above the last inline value rather than one.
 */
package app.login.ui.ids;

public final class LoginUnifyStyleIds {
    public static final int LoginStyleBlueGradient = 2131558566;
    public static final int LoginUnifyBackStyle = 2131558567;
    public static final int LoginUnifyBaseStyle = 2131558568;
    public static final int LoginUnifyEditStyle = 2131558569;
    public static final int LoginUnifyItemTitleStyle = 2131558570;
    public static final int LoginUnifyLineStyle = 2131558571;
    public static final int LoginUnifyNextBtnStyle = 2131558572;
    public static final int LoginUnifyOtherWayStyle = 2131558573;
    public static final int LoginUnifySmallHintStyle = 2131558574;
    public static final int LoginUnifySubTiTileStyle = 2131558575;
    public static final int LoginUnifyThemeTextStyle = 2131558576;
    public static final int LoginUnifyTiTileStyle = 2131558577;
    /**
     * Not a compile-time constant, so it is read from this class at run time and cannot be a
     * switch case label.
     */
    public static final int OneLoginStyle;

    static {
        OneLoginStyle = 2131558579;
    }
}
