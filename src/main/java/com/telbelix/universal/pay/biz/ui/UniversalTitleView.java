/*
 * A title bar for the pay pages that builds its own children in code instead of inflating a
 * layout. The text sits centred and the close icon sits at the end, vertically centred. Each tap
 * on the icon is passed to whatever CloseIconListener is set at that moment.
 */
package com.telbelix.universal.pay.biz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaweitravel.aiyowei.R;

/**
 * Title bar of the pay pages: a centred title and a close icon on the right that reports taps to
 * its listener.
 */
public class UniversalTitleView extends FrameLayout {

    public interface CloseIconListener {
        void onClose();
    }

    public TextView titleText;
    public ImageView closeIcon;
    /**
     * Null until setCloseIconListener is called; until then, taps on the icon do nothing.
     */
    public CloseIconListener closeIconListener;

    public UniversalTitleView(Context context) {
        this(context, null);
    }

    public UniversalTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = new TextView(context);
        // TextView.setTextSize(float) takes scaled pixels (sp), so this follows the user's font
        // size setting.
        titleText.setTextSize(17);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeIcon = new ImageView(context);
        // A fixed id lets callers find the icon by id.
        closeIcon.setId(R.id.universal_title_close);
        closeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeIcon.setContentDescription("close");
        addView(closeIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener replaced later takes over
                // without rebinding.
                if (closeIconListener != null) {
                    closeIconListener.onClose();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setCloseIconListener(CloseIconListener listener) {
        closeIconListener = listener;
    }
}
