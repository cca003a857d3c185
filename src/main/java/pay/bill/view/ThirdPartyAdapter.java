/*
 * Binds a list of payment-channel models into dp_75-wide RecyclerView cells, each with an icon, a
 * title, up to two description lines and a loading spinner. onBindViewHolder first resets every
 * visual property that the state switch can change, then fills the texts and applies the item's
 * numeric state. The cell height comes from computeItemHeight, which is worked out once from the
 * whole list and cached. Taps go to the PayItemListener, and selectItem rewrites states and
 * rebinds every row.
 */
package pay.bill.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pay.resources.ColorRes;
import app.pay.resources.DimenRes;
import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;
import app.pay.resources.PayDrawableIds;
import app.universal.pay.view.callback.PayItemListener;

import com.telbelix.universal.pay.biz.model.UniversalPayItemModel;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyAdapter extends RecyclerView.Adapter<ThirdPartyAdapter.ThirdPartyViewHolder> {

    /**
     * Callers replace or fill this list directly; getItemCount and the bind step read it as-is.
     */
    public List<UniversalPayItemModel> items = new ArrayList<>();

    public PayItemListener listener;

    /**
     * Null until the first computeItemHeight call on a non-empty list. It is never reset, so later
     * changes to items do not change the height.
     */
    public Integer cachedHeight;

    public final int computeItemHeight(Context context) {
        if (cachedHeight != null) {
            return cachedHeight;
        }
        // A missing context or an empty list returns 0 without caching, so a later call can still
        // compute the height.
        if (context == null || items == null || items.size() <= 0) {
            return 0;
        }

        cachedHeight = dpToPx(context, DimenRes.dp_70);

        // The height applies to all cells or none. If any item has a second line plus either a
        // first line or market text, every cell is dp_85 tall; otherwise every cell is dp_70. For
        // example, three items where only the third has descSecondLine and marketDesc give dp_85
        // for all three.
        for (UniversalPayItemModel item : items) {
            if (!TextUtils.isEmpty(item.descSecondLine)) {
                if (!TextUtils.isEmpty(item.marketDesc) || !TextUtils.isEmpty(item.descFirstLine)) {
                    cachedHeight = dpToPx(context, DimenRes.dp_85);
                }
            }
        }
        return cachedHeight;
    }

    /**
     * dpid is a dimension resource id; its pixel size is truncated to an int.
     */
    public final int dpToPx(Context context, int dpid) {
        return (int) context.getResources().getDimension(dpid);
    }

    /**
     * Maps channel ids to bundled icons. Any id not listed leaves whatever drawable the recycled
     * ImageView already showed.
     */
    public final void setPayIcon(ImageView imageView, int payId) {
        switch (payId) {
            case 127:
            case 133://微信
                imageView.setImageResource(PayDrawableIds.pay_icon_wechat);
                break;
            case 128:
            case 134://支付宝
                imageView.setImageResource(PayDrawableIds.pay_icon_alipay);
                break;
            case 118://御付
                imageView.setImageResource(PayDrawableIds.pay_icon_yufu);
                break;
        }
    }


    /**
     * A non-empty iconURL is handed to Glide and the method returns. The bundled icon for item.id
     * is used only when the URL is empty or the Glide call throws synchronously.
     */
    public final void loadIcon(ImageView imageView, UniversalPayItemModel item) {
        if (!TextUtils.isEmpty(item.iconURL)) {
            try {
                com.bumptech.glide.Glide
                        .with(imageView.getContext())
                        .load(item.iconURL)
                        .into(imageView);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setPayIcon(imageView, item.id);
    }

    public final void setTextOrGone(TextView textView, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public ThirdPartyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.universal_pay_third_item, parent, false);
        return new ThirdPartyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ThirdPartyViewHolder holder, final int position) {
        final UniversalPayItemModel item = items.get(position);

        // A null entry returns early and leaves the recycled cell as it was last drawn.
        if (holder == null || item == null) {
            return;
        }

        Context context = holder.root.getContext();

        // Recycled holders keep the alpha, colors, enabled and selected flags of the item they
        // last showed. That is why defaults are restored before the state switch.
        holder.root.setVisibility(View.VISIBLE);
        holder.root.setEnabled(true);
        holder.root.setSelected(false);
        holder.root.setContentDescription(item.name);

        holder.icon.setImageAlpha(0xff);
        holder.title.setTextColor(context.getResources().getColor(ColorRes.color_333333));
        holder.secondDesc.setTextColor(context.getResources().getColor(ColorRes.color_999999));


        loadIcon(holder.icon, item);

        setTextOrGone(holder.title, item.name);

        // The first line prefers descFirstLine in color_757575, then marketDesc in color_FF7F41,
        // and otherwise hides.
        if (!TextUtils.isEmpty(item.descFirstLine)) {
            holder.firstDesc.setTextColor(context.getResources().getColor(ColorRes.color_757575));
            setTextOrGone(holder.firstDesc, item.descFirstLine);
        } else if (!TextUtils.isEmpty(item.marketDesc)) {
            holder.firstDesc.setTextColor(context.getResources().getColor(ColorRes.color_FF7F41));
            setTextOrGone(holder.firstDesc, item.marketDesc);
        } else {
            setTextOrGone(holder.firstDesc, null);
        }

        setTextOrGone(holder.secondDesc, item.descSecondLine);

        // State values not listed here leave the spinner's visibility as the recycled view had it.
        switch (item.getState()) {
            case 3:
            case 4:
                holder.loading.setVisibility(View.GONE);
                break;
            // State 0 dims the icon to alpha 0x66 of 0xff, turns all three texts color_B3B3B3 and
            // disables the root, so taps no longer reach the listener.
            case 0:
                holder.loading.setVisibility(View.GONE);
                holder.icon.setImageAlpha(0x66);
                holder.title.setTextColor(context.getResources().getColor(ColorRes.color_B3B3B3));
                holder.firstDesc.setTextColor(context.getResources().getColor(ColorRes.color_B3B3B3));
                holder.secondDesc.setTextColor(context.getResources().getColor(ColorRes.color_B3B3B3));

                holder.root.setEnabled(false);
                break;
            // State 1 marks the root selected.
            case 1:
                holder.loading.setVisibility(View.GONE);
                holder.root.setSelected(true);
                break;
            case 2:
                holder.loading.setVisibility(View.GONE);
                break;
            // State 5 is the only state that shows the spinner, and selectItem puts the chosen
            // item into it.
            case 5:
                holder.loading.setVisibility(View.VISIBLE);
                break;
        }

        // Every cell is dp_75 wide and uses the shared cached height.
        holder.root.setLayoutParams(new FrameLayout.LayoutParams(dpToPx(context, DimenRes.dp_75), computeItemHeight(context)));
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after binding. It receives
                // the position and model captured when the cell was bound.
                if (listener != null) {
                    listener.onItemChanged(position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 状态切换
     */
    public void selectItem(int position) {
        // The chosen item moves to status 5, and any status-1 item drops to 2. For example,
        // [1,2,2] with position 2 becomes [2,2,5]. Every index is passed to notifyItemChanged(i).
        for (int i = 0, size = items.size(); i < size; i++) {
            UniversalPayItemModel item = items.get(i);
            if (i == position) {
                item.setState(5);
            } else if (item.getState() == 1) {
                item.setState(2);
            }
            notifyItemChanged(i);
        }
    }


    /**
     * Inner class that looks up the cell's views by id once per inflated layout.
     */
    public class ThirdPartyViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout root;
        public ImageView icon;
        public TextView title;
        public TextView firstDesc;
        public TextView secondDesc;
        public ProgressBar loading;

        public ThirdPartyViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(IdRes.universal_pay_third_item_root);
            icon = itemView.findViewById(IdRes.universal_pay_third_item_icon);
            title = itemView.findViewById(IdRes.universal_pay_third_item_title);
            firstDesc = itemView.findViewById(IdRes.universal_pay_third_item_first_desc);
            secondDesc = itemView.findViewById(IdRes.universal_pay_third_item_second_desc);
            loading = itemView.findViewById(IdRes.universal_pay_third_item_loading);
        }
    }


}
