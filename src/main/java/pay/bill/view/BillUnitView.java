/*
 * Draws one label/value row of a bill, with an optional icon that opens a BillDoubtDialog
 * explaining the entry. The constructors inflate the row layout and cache the three child views,
 * so bind and the styling setters work right after construction. bind sets visibility: the whole
 * row hides when both label and value are empty, and each text view hides on its own when its text
 * is empty. The icon shows only when info is present.
 */
package pay.bill.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;

public class BillUnitView extends RelativeLayout {
    public TextView labelView;
    public TextView valueView;
    public ImageView doubtIcon;

    public BillUnitView(Context context) {
        this(context, null);
    }

    public BillUnitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        LayoutInflater.from(getContext()).inflate(LayoutRes.universal_pay_bill_unit, this);
        labelView = findViewById(IdRes.pay_bill_unit_label);
        valueView = findViewById(IdRes.pay_bill_unit_value);
        doubtIcon = findViewById(IdRes.pay_bill_unit_doubt);
    }

    public final void setTextOrGone(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public void bind(final String label, String value, final String info) {
        // Returning here leaves the icon's earlier visibility and listener untouched, but the row
        // itself is hidden.
        if (TextUtils.isEmpty(label) && TextUtils.isEmpty(value)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setTextOrGone(labelView, label);
        setTextOrGone(valueView, value);

        if (!TextUtils.isEmpty(info)) {
            doubtIcon.setVisibility(View.VISIBLE);
            // A new dialog is built on each tap, titled with the label and showing info. An empty
            // label hides the dialog's title.
            doubtIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BillDoubtDialog dialog = new BillDoubtDialog(getContext());
                    dialog.setContent(label, info);
                    dialog.show();
                }
            });

        } else {
            doubtIcon.setVisibility(View.GONE);
        }
    }

    /**
     * color is a color resource id, not an ARGB value. It is resolved through the resources before
     * being applied to both texts.
     */
    public void setTextColor(int color) {
        labelView.setTextColor(getResources().getColor(color));
        valueView.setTextColor(getResources().getColor(color));
    }


    public void setTextSize(int sp) {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Despite its name, the parameter is a dimension resource id, such as DimenRes.dp_3. Its pixel
     * size is applied to the top and bottom only.
     */
    public void setVerticalPadding(int dp) {
        int p = (int) (getResources().getDimension(dp));
        setPadding(0, p, 0, p);
    }

}
