/*
 * Shows one fee row: label, label info, value and description, each hidden when empty, plus an
 * optional right arrow. setData is the single entry point. It sets the texts, then the colors
 * chosen by the style code, then the arrow.
 */
package app.pay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pay.resources.ColorRes;
import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;
import app.pay.resources.PayDrawableIds;

/**
 * list item
 */
public class TotalFeeItemView extends RelativeLayout {
    private ImageView arrowView;
    private TextView descView;
    private TextView labelInfoView;
    private TextView labelView;
    private TextView valueView;

    public TotalFeeItemView(Context context) {
        this(context, null);
    }

    public TotalFeeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutRes.universal_top_area, this);
        this.labelView = ((TextView) findViewById(IdRes.universal_top_area_label));
        this.labelInfoView = ((TextView) findViewById(IdRes.universal_top_area_label_info));
        this.valueView = ((TextView) findViewById(IdRes.universal_top_area_value));
        this.descView = ((TextView) findViewById(IdRes.universal_top_area_desc));
        this.arrowView = ((ImageView) findViewById(IdRes.universal_top_area_right_image));
    }

    /**
     * Empty or null strings hide the view instead of showing blank text, so missing parts collapse
     * out of the row.
     */
    private void setTextOrHide(TextView textView, String str) {
        if (TextUtils.isEmpty(str)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        }
    }

    public void setData(String label, String labelInfo, String value, String msg, int style, boolean isShow) {
        setTextOrHide(labelView, label);
        setTextOrHide(labelInfoView, labelInfo);
        setTextOrHide(valueView, value);
        setTextOrHide(descView, msg);
        // Colors are set on all four views in every branch, so a style from an earlier call never
        // leaks into a later one. Style 3 uses color_999999 everywhere. Styles 2 and 4 use
        // color_FC9153 for value and description, and style 2 also for the label. Any other code
        // uses color_333333 for label and value and color_999999 for the rest.
        if (style == 3) {
            labelView.setTextColor(getResources().getColor(ColorRes.color_999999));
            labelInfoView.setTextColor(getResources().getColor(ColorRes.color_999999));
            valueView.setTextColor(getResources().getColor(ColorRes.color_999999));
            descView.setTextColor(getResources().getColor(ColorRes.color_999999));
        } else if (style == 2) {
            labelView.setTextColor(getResources().getColor(ColorRes.color_FC9153));
            labelInfoView.setTextColor(getResources().getColor(ColorRes.color_999999));
            valueView.setTextColor(getResources().getColor(ColorRes.color_FC9153));
            descView.setTextColor(getResources().getColor(ColorRes.color_FC9153));
        } else if (style == 4) {
            labelView.setTextColor(getResources().getColor(ColorRes.color_333333));
            labelInfoView.setTextColor(getResources().getColor(ColorRes.color_333333));
            valueView.setTextColor(getResources().getColor(ColorRes.color_FC9153));
            descView.setTextColor(getResources().getColor(ColorRes.color_FC9153));
        } else {
            labelView.setTextColor(getResources().getColor(ColorRes.color_333333));
            labelInfoView.setTextColor(getResources().getColor(ColorRes.color_999999));
            valueView.setTextColor(getResources().getColor(ColorRes.color_333333));
            descView.setTextColor(getResources().getColor(ColorRes.color_999999));
        }
        // isShow controls only the arrow. Style 2 picks the orange arrow drawable, and every other
        // style the plain one. Row clicks are wired by the caller, not here.
        if (isShow) {
            arrowView.setVisibility(View.VISIBLE);
            if (style == 2) {
                this.arrowView.setImageDrawable(getResources().getDrawable(PayDrawableIds.universal_pay_icon_right_orange));
            } else {
                this.arrowView.setImageDrawable(getResources().getDrawable(PayDrawableIds.universal_pay_icon_right_arrow));
            }
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }
}
