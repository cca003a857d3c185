/*
 * Builds a vertical list of payment-method rows, one inflated row per item model, and renders each
 * row's icon, texts and trailing control from the model's numeric state. setItems copies the
 * models into the shared items list and rebuilds every child row, so child i always matches
 * items.get(i); setLoadingItem relies on that match when it rebinds rows in place. Row taps report
 * the row's index and model to the PayItemListener. Icons load from the model's URL through Glide,
 * falling back to bundled drawables chosen by item id.
 */
package com.telbelix.universal.pay.onecar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.pay.resources.ColorRes;
import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;
import app.pay.resources.PayDrawableIds;
import app.universal.pay.view.callback.PayItemListener;

import com.telbelix.universal.pay.biz.model.UniversalPayItemModel;

import java.util.ArrayList;
import java.util.List;

public class UniversalPayMethodView extends LinearLayout {

    public PayItemListener listener;
    public List<UniversalPayItemModel> items = new ArrayList<>();
    public Context context;

    public UniversalPayMethodView(Context context) {
        this(context, null);
    }

    public UniversalPayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Visibility, alpha and enabled flag are reset first because a row can be rebound after an
     * earlier bind disabled it; a null or hidden model only collapses the row and skips everything
     * else.
     */
    public final void bindItemView(View itemView, UniversalPayItemModel model) {
        if (model == null || model.isHidden) {
            itemView.setVisibility(GONE);
            return;
        }
        itemView.setVisibility(VISIBLE);
        itemView.setAlpha(1);
        itemView.setEnabled(true);
        ImageView ivIcon = (ImageView) itemView.findViewById(IdRes.universal_outside_paymthod_icon);
        TextView nameView = (TextView) itemView.findViewById(IdRes.universal_outside_paymthod_title);
        TextView tvValue = (TextView) itemView.findViewById(IdRes.universal_outside_paymthod_value);
        TextView descView = (TextView) itemView.findViewById(IdRes.universal_outside_paymthod_message);
        View linkView = itemView.findViewById(IdRes.universal_outside_paymthod_knowmore);
        View checkBox = itemView.findViewById(IdRes.universal_outside_paymthod_checkbox);
        TextView bottomDesc = (TextView) itemView.findViewById(IdRes.universal_outside_paymthod_desc);
        ProgressBar loadingView = (ProgressBar) itemView.findViewById(IdRes.universal_outside_paymthod_loading);
        loadIcon(ivIcon, model);

        nameView.setText(model.name);

        if (!TextUtils.isEmpty(model.value)) {
            tvValue.setVisibility(VISIBLE);
            tvValue.setText(model.value);
        } else {
            tvValue.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(model.descFirstLine)) {
            descView.setText(model.descFirstLine);
            descView.setVisibility(VISIBLE);
        } else {
            descView.setVisibility(GONE);
        }

        // A state outside 0 to 5 leaves the spinner, link and checkbox as the layout or a previous
        // bind left them.
        switch (model.getState()) {
            // unchecked
            case 2:
                loadingView.setVisibility(GONE);
                linkView.setVisibility(GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setSelected(false);
                break;

            // checked
            case 1:
                loadingView.setVisibility(GONE);
                linkView.setVisibility(GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setSelected(true);
                break;

            // disabled
            case 0:
                loadingView.setVisibility(GONE);
                linkView.setVisibility(GONE);
                checkBox.setVisibility(VISIBLE);
                checkBox.setSelected(false);
                //alpha: 102/255
                itemView.setAlpha(0.4f);
                itemView.setEnabled(false);
                break;

            // "know more" link
            case 3:
                loadingView.setVisibility(GONE);
                linkView.setVisibility(VISIBLE);
                checkBox.setVisibility(GONE);
                break;

            // no checkbox, link or loading
            case 4:
                loadingView.setVisibility(GONE);
                linkView.setVisibility(GONE);
                checkBox.setVisibility(GONE);
                break;

            // loading
            case 5:
                loadingView.setVisibility(VISIBLE);
                checkBox.setVisibility(GONE);
                linkView.setVisibility(GONE);
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(model.descSecondLine)) {
            bottomDesc.setVisibility(GONE);
        } else {
            bottomDesc.setVisibility(VISIBLE);
            bottomDesc.setText(model.descSecondLine);
            // The second description line is orange only in the link state 3 and grey in every
            // other state.
            bottomDesc.setTextColor(model.getState() == 3
                    ? context.getResources().getColor(ColorRes.orange) : context.getResources().getColor(ColorRes.color_999999));
        }

    }

    public void setListener(PayItemListener listener) {
        this.listener = listener;
    }

    /**
     * The list is refilled rather than replaced, but the model objects are the caller's own, so
     * state changes made by setLoadingItem are visible to the caller.
     */
    public void setItems(List<UniversalPayItemModel> items) {
        this.items.clear();
        this.items.addAll(items);

        removeAllViews();

        int size;
        if (this.items != null && (size = this.items.size()) != 0) {
            for (int i = 0; i < size; i++) {
                // Copied into finals so each row's listener reports its own position and model,
                // not the loop's last.
                final int index = i;
                final UniversalPayItemModel model = this.items.get(i);
                // Inflated without a parent, so addView gives the row default layout params.
                final View itemView = LayoutInflater.from(getContext()).inflate(LayoutRes.universal_outside_item, null);
                bindItemView(itemView, model);
                addView(itemView);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The content description is only set when the row is tapped, from the
                        // model's name.
                        itemView.setContentDescription(model.name);
                        if (listener != null) {
                            listener.onItemChanged(index, model);
                        }
                    }
                });
            }
        }
    }

    /**
     * 判断是否有支付方式被隐藏
     */
    public boolean hasHiddenItem() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).isHidden) return true;
        }
        return false;
    }

    /**
     * An empty URL goes straight to the bundled icon. Otherwise only an exception or error thrown
     * by the Glide call itself makes it fall back; a call that returns normally leaves the image
     * to Glide.
     */
    public final void loadIcon(ImageView ivIcon, UniversalPayItemModel model) {
        if (!TextUtils.isEmpty(model.iconURL)) {
            boolean displayDefault = false;
            try {
                com.bumptech.glide.Glide.with(getContext()).load(model.iconURL).into(ivIcon);
            } catch (Exception e) {
                displayDefault = true;
                e.printStackTrace();
            } catch (Throwable e) {
                displayDefault = true;
                e.printStackTrace();
            }
            if (!displayDefault) return;
        }
        bindIcon(ivIcon, model);
    }

    /**
     * Two of the drawables are each shared by two ids. An unknown id returns without touching the
     * image view, so it keeps whatever it showed before.
     */
    public final void bindIcon(ImageView ivIcon, UniversalPayItemModel model) {
        int icon;
        switch (model.id) {
            case 118:
                icon = PayDrawableIds.pay_icon_yufu;
                break;

            case 128:
            case 134:
                icon = PayDrawableIds.pay_icon_alipay;
                break;

            case 127:
            case 133:
                icon = PayDrawableIds.pay_icon_wechat;
                break;
            default:
                return;
        }
        ivIcon.setImageResource(icon);
    }

    public boolean hasLoadingItem() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // State 5 is the row showing its spinner.
            if (items.get(i).getState() == 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing while any row is loading, so at most one spinner shows at a time. Otherwise the
     * row at loadingIndex goes to state 5, any checked row (1) becomes unchecked (2), and every
     * row is rebound. Example: states [1, 2, 0] with loadingIndex 1 become [2, 5, 0]. An index
     * outside the list only unchecks the checked row.
     */
    public void setLoadingItem(int loadingIndex) {
        if (hasLoadingItem()) {
            return;
        }
        for (int i = 0, size = items.size(); i < size; i++) {
            UniversalPayItemModel model = items.get(i);
            View view = getChildAt(i);
            if (i == loadingIndex) {
                model.setState(5);
            } else {
                if (model.getState() == 1) {
                    model.setState(2);
                }
            }
            bindItemView(view, model);
        }
    }

}
