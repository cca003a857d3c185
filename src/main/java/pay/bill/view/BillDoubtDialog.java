/*
 * Shows a dialog with an optional title and body and one confirm button that dismisses it. The
 * constructor inflates the layout, caches the two text views and wires the button, so setContent
 * can be called right after construction and again later.
 */
package pay.bill.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;

public class BillDoubtDialog extends Dialog {
    public TextView titleView;
    public TextView contentView;

    public BillDoubtDialog(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        setContentView(LayoutRes.universal_pay_bill_doubt_dialog);

        titleView = findViewById(IdRes.universal_pay_bill_doubt_title);
        contentView = findViewById(IdRes.universal_pay_bill_doubt_content);

        findViewById(IdRes.universal_pay_bill_doubt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Null or empty text sets the view to GONE, so it takes no space. Otherwise the view is made
     * VISIBLE again, so a view hidden by an earlier setContent call reappears.
     */
    public final void setTextOrGone(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public void setContent(String title, String content) {
        setTextOrGone(titleView, title);
        setTextOrGone(contentView, content);
    }

}
