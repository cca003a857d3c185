package app.login.core.utils;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * When the page's scroll view shrinks (the keyboard opened), scrolls it to the bottom so the input
 * and the button under it stay in sight.
 */
public class ScrollLayoutListener implements View.OnLayoutChangeListener {
    private final ScrollView scrollView;
    private final int windowHeight;

    public ScrollLayoutListener(Context context, ScrollView scrollView, int windowHeight) {
        this.scrollView = scrollView;
        this.windowHeight = windowHeight;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int shrunk = (oldBottom - oldTop) - (bottom - top);
        if (oldBottom != 0 && shrunk > windowHeight / 4) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }
}
