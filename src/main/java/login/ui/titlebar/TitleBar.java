/*
 * Operations a title bar offers: visibility of its left, center and right parts, the right-hand
 * text, the center message, and click listeners for the left and right parts.
 */
package login.ui.titlebar;

import android.view.View;

public interface TitleBar {

    void setLeftVisible(boolean visible);

    void setRightText(CharSequence text);

	void setLeftClickListener(View.OnClickListener listener);

    void setRightClickListener(View.OnClickListener listener);

    void setCenterVisible(boolean visible);

    void setCenterMsg(String text);

    void setRightVisible(boolean visible);
}
