/*
 * Renders one fee item and its children as a vertical stack of BillUnitView rows. The parent row
 * uses color_333333, 14sp text and dp_3 vertical padding. Each child is appended below it with
 * color_999999, 12sp text and dp_2 padding.
 */
package pay.bill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import app.pay.resources.ColorRes;
import app.pay.resources.DimenRes;
import pay.fee.model.FeeItem;

public class BillListView extends LinearLayout {

    public BillListView(Context context) {
        this(context, null);
    }

    public BillListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // The dp_5 dimension is resolved to pixels and truncated by the int cast.
        int p = (int) (getResources().getDimension(DimenRes.dp_5));
        setPadding(0, p, 0, p);
    }

    public void setBill(FeeItem item) {
        // A null item adds nothing. Each call appends rows and never removes earlier ones, so two
        // calls stack two bills.
        if (item == null) return;

        BillUnitView main = new BillUnitView(getContext());
        main.bind(item.label, item.value, item.info);
        main.setTextColor(ColorRes.color_333333);
        main.setTextSize(14);
        main.setVerticalPadding(DimenRes.dp_3);
        addView(main);

        List<FeeItem> children = item.children;
        // A null or empty children list yields only the parent row.
        if (children != null && children.size() > 0) {
            for (FeeItem child : item.children) {
                BillUnitView childView = new BillUnitView(getContext());
                childView.bind(child.label, child.value, child.info);
                childView.setTextColor(ColorRes.color_999999);
                childView.setTextSize(12);
                childView.setVerticalPadding(DimenRes.dp_2);
                addView(childView);
            }
        }
    }

}
