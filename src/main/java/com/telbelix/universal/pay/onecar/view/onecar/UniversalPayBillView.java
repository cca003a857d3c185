/*
 * A vertical list of fee rows that shows at most two BillListView rows at first. setFeeDetail
 * stores the list. With more than two entries it adds rows for the first two and then an expand
 * view; clicking that view notifies listener, hides the expand view and appends rows for the
 * remaining entries. The stored fees list is read again at click time, so the click appends
 * whatever the list holds at that moment.
 */
package com.telbelix.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.pay.resources.ColorRes;
import app.pay.resources.PayDrawableIds;
import app.pay.resources.PayStringIds;
import app.universal.pay.view.callback.ActionListener;
import app.universal.pay.view.callback.PayViewMarker;
import pay.bill.view.BillListView;
import pay.fee.model.FeeItem;

import java.util.List;

public class UniversalPayBillView extends LinearLayout implements PayViewMarker {

    /**
     * Kept by reference from setFeeDetail so the expand click can reach entries past index 1.
     */
    public List<FeeItem> fees;
    /**
     * Optional; notified on the expand click before the extra rows are added.
     */
    public ActionListener listener;

    public final void addExpandView() {
        final UniversalPayExpandView expandView = new UniversalPayExpandView(getContext());
        expandView.setContent(getResources().getString(PayStringIds.universal_pay_expand_more), ColorRes.color_666666);
        expandView.setImage(PayDrawableIds.pay_icon_arrow_expand);
        expandView.setClickMoreListener(new UniversalPayExpandView.ClickMoreListener() {
            @Override
            public void onClickMore() {
                if (listener != null)
                    listener.onAction();
                expandView.setVisibility(GONE);
                // Starts at 2 because setFeeDetail already added the first two rows; with five
                // fees this adds rows for indices 2, 3 and 4 below the now hidden expand view.
                for (int i = 2; i < fees.size(); i++) {
                    addFeeItem(fees.get(i));
                }
            }
        });
        addView(expandView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void addFeeItem(FeeItem fee) {
        BillListView billListView = new BillListView(getContext());
        billListView.setBill(fee);
        addView(billListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public UniversalPayBillView(Context context) {
        this(context, null);
    }

    public UniversalPayBillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayBillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }


    /**
     * Null or empty input changes nothing, not even the stored list; two or fewer entries get one
     * row each and no expand view.
     */
    public void setFeeDetail(List<FeeItem> fees) {
        if (fees != null && fees.size() > 0) {
            this.fees = fees;
            if (this.fees.size() <= 2) {
                for (FeeItem item : this.fees) {
                    addFeeItem(item);
                }
            } else {
                for (int i = 0; i < 2; i++) {
                    addFeeItem(this.fees.get(i));
                }
                addExpandView();
            }
        }
    }
}
