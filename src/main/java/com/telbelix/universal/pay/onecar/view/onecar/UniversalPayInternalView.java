/*
 * A vertical list of payment-method rows; each child view is bound from the UniversalPayItemModel
 * at the same index in items. bindItem turns one model into a row's visibility, icon, title,
 * value, descriptions, arrow and checkbox or spinner, according to the model's integer state;
 * loadIcon and setPayIcon choose the icon. setLoadingItem changes states in items so that one row
 * is loading and none stays selected, then rebinds every row. It refuses while hasLoadingItem
 * reports a row already loading.
 */
package com.telbelix.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.pay.resources.ColorRes;
import app.pay.resources.IdRes;
import app.pay.resources.PayDrawableIds;

import com.telbelix.universal.pay.biz.model.UniversalPayItemModel;

import java.util.ArrayList;
import java.util.List;

public class UniversalPayInternalView extends LinearLayout {

    public UniversalPayInternalView(Context context) {
        this(context, null);
    }

    public UniversalPayInternalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Models in child order; setLoadingItem calls getChildAt(i) for each index, so there must be
     * at least as many children as items, in the same order.
     */
    public List<UniversalPayItemModel> items = new ArrayList<>();

    public final void bindItem(View itemView, UniversalPayItemModel payItemModel) {
        // A hidden or missing model collapses the row, and nothing else on the row is touched.
        if (payItemModel == null || payItemModel.isHidden) {
            itemView.setVisibility(View.GONE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        // Alpha and enabled are reset on every bind because state 0 dims and disables the row, and
        // a rebound row would otherwise keep that look.
        itemView.setAlpha(1f);
        itemView.setEnabled(true);
        ImageView iconImageView = (ImageView) itemView.findViewById(IdRes.universal_pay_car_internal_item_icon);
        TextView titleTextView = (TextView) itemView.findViewById(IdRes.universal_pay_car_internal_item_title);
        TextView valueTextView = (TextView) itemView.findViewById(IdRes.universal_pay_car_internal_item_value);
        TextView lineTextView = (TextView) itemView.findViewById(IdRes.universal_pay_car_internal_item_message);
        ImageView moreImageView = (ImageView) itemView.findViewById(IdRes.universal_pay_car_internal_item_more);
        View cb = itemView.findViewById(IdRes.universal_pay_car_internal_item_checkbox);
        TextView descriptionTextView =  itemView.findViewById(IdRes.universal_pay_car_internal_item_desc);
        ProgressBar pb =  itemView.findViewById(IdRes.universal_pay_car_internal_item_loading);

        // 1. 设置Icon的图片
        {
            loadIcon(iconImageView, payItemModel);
        }
        // 2. 标题
        {
            titleTextView.setText(payItemModel.name);
        }
        // 3. 价格
        {
            // The arrow's colour depends on whether a value is shown, but whether the arrow is
            // visible is decided by the state switch below.
            if (!TextUtils.isEmpty(payItemModel.value)) {
                valueTextView.setVisibility(VISIBLE);
                valueTextView.setText(payItemModel.value);
                // 橙色箭头
                moreImageView.setImageResource(PayDrawableIds.universal_pay_icon_right_orange);
            } else {
                valueTextView.setVisibility(GONE);
                // 灰色箭头
                moreImageView.setImageResource(PayDrawableIds.universal_pay_icon_right_grey);
            }
        }
        // 3.1 描述
        {
            if (!TextUtils.isEmpty(payItemModel.descFirstLine)) {
                lineTextView.setText(payItemModel.descFirstLine);
                lineTextView.setVisibility(View.VISIBLE);
            } else {
                lineTextView.setVisibility(View.GONE);
            }
        }
        // 4. CheckBox 的状态
        {
            // Each listed state sets the spinner, checkbox and arrow visibility itself; an
            // unlisted state leaves them as the layout or an earlier bind left them.
            switch (payItemModel.getState()) {
                // 未选中
                case 2: {
                    pb.setVisibility(GONE);
                    cb.setVisibility(VISIBLE);
                    moreImageView.setVisibility(GONE);

                    cb.setSelected(false);
                }
                break;
                // 已选中
                case 1: {
                    pb.setVisibility(GONE);
                    cb.setVisibility(VISIBLE);
                    moreImageView.setVisibility(GONE);

                    cb.setSelected(true);

                }
                break;
                // 不可用
                case 0: {
                    pb.setVisibility(GONE);
                    cb.setVisibility(VISIBLE);
                    moreImageView.setVisibility(GONE);

                    cb.setSelected(false);

                    // Only state 0 dims the row to 40% opacity and disables it.
                    itemView.setAlpha(0.4f);
                    itemView.setEnabled(false);
                }
                break;
                // 显示更多箭头
                case 3: {
                    pb.setVisibility(GONE);
                    cb.setVisibility(GONE);
                    moreImageView.setVisibility(VISIBLE);
                }
                break;
                // 加载中
                case 5: {
                    pb.setVisibility(VISIBLE);
                    cb.setVisibility(GONE);
                    moreImageView.setVisibility(GONE);
                }
                break;
                // 不可更改
                case 4: {
                    pb.setVisibility(GONE);
                    moreImageView.setVisibility(GONE);
                    cb.setVisibility(GONE);
                }
                break;
                default:
                    break;
            }
        }
        // 5. 第二行描述
        {
            if (TextUtils.isEmpty(payItemModel.descSecondLine)) {
                descriptionTextView.setVisibility(View.GONE);
            } else {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setText(payItemModel.descSecondLine);
                // The second line takes ColorRes.orange only in state 3, the arrow state; every
                // other state uses color_999999.
                if (payItemModel.getState() == 3) {
                    descriptionTextView.setTextColor(getContext().getResources().getColor(ColorRes.orange));
                } else {
                    descriptionTextView.setTextColor(getContext().getResources().getColor(ColorRes.color_999999));
                }
            }
        }
    }

    public final void setPayIcon(ImageView iconIv, int id) {
        // Maps known ids to bundled drawables: 127 and 133 share one, as do 128 and 134, and any
        // other id leaves the ImageView as it was.
        switch (id) {
            case 118:
                iconIv.setImageResource(PayDrawableIds.pay_icon_yufu);
                break;
            case 127:
            case 133:
                iconIv.setImageResource(PayDrawableIds.pay_icon_wechat);
                break;
            case 128:
            case 134:
                iconIv.setImageResource(PayDrawableIds.pay_icon_alipay);
                break;
            default:
                break;
        }
    }

    public final void loadIcon(ImageView iconImageView, UniversalPayItemModel payItemModel) {

        // A non-empty iconURL is loaded with Glide; only an exception thrown synchronously by
        // these calls reaches the catch, which then falls back to the bundled icon for the model's
        // id.
        if (!TextUtils.isEmpty(payItemModel.iconURL)) {
            try {
                com.bumptech.glide.Glide.with(getContext())
                        .load(payItemModel.iconURL)
                        .into(iconImageView);
            } catch (Exception e) {
                e.printStackTrace();
                setPayIcon(iconImageView, payItemModel.id);
            }
        } else {
            setPayIcon(iconImageView, payItemModel.id);
        }

    }

    /**
     * Stops at the first model in state 5; an empty list gives false.
     */
    public boolean hasLoadingItem() {
        int count = items.size();
        boolean isLoading = false;
        for (int i = 0; i < count; i++) {
            UniversalPayItemModel payItemModel = items.get(i);
            if (payItemModel.getState() == 5) {
                isLoading = true;
                break;
            }
        }
        return isLoading;

    }

    /**
     * Does nothing while any row is loading. Otherwise states [1, 2, 3] with index 1 become [2, 5,
     * 3]: the chosen row becomes loading, the selected row becomes unselected and the others keep
     * their state. An index outside the list still clears the selection but marks nothing as
     * loading.
     */
    public void setLoadingItem(int index) {
        if (hasLoadingItem()) {
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            UniversalPayItemModel payItemModel = items.get(i);
            View itemView = getChildAt(i);
            if (i == index) {
                // 设为加载中
                payItemModel.setState(5);
            } else {
                // 已选中的改为未选中
                if (payItemModel.getState() == 1) {
                    payItemModel.setState(2);
                }
            }
            // Every row is rebound, not only the changed ones, so each view matches its model's
            // new state.
            bindItem(itemView, payItemModel);
        }
    }
}
