/*
 * Gives every RecyclerView item a dp_3 inset on all sides, except the item at adapter position 0,
 * which gets dp_25 on the left.
 */
package pay.bill.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pay.resources.DimenRes;

/**
 * 列表项间距：首项左边距为25，其余边距为3
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int left = (int) view.getContext().getResources().getDimension(DimenRes.dp_25);
        int tempSpace = (int) view.getContext().getResources().getDimension(DimenRes.dp_3);
        // A view being removed reports NO_POSITION (-1), so it takes the smaller inset.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = left;
        } else {
            outRect.left = tempSpace;
        }
        outRect.right = tempSpace;
        outRect.top = tempSpace;
        outRect.bottom = tempSpace;
    }
}
