/*
 * Abstract RelativeLayout base for title bars. It only passes the three standard view constructors
 * through to RelativeLayout and leaves every TitleBar method to subclasses.
 */
package login.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class TitleBarLayout extends RelativeLayout implements TitleBar {

    public TitleBarLayout(Context context) {
        super(context);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
