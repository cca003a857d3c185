package app.universal.pay.view.callback;

import com.telbelix.universal.pay.biz.model.UniversalPayItemModel;

public interface PayItemListener {

    /**
     * Called when the item at the given position gets a new model.
     */
    void onItemChanged(int position, UniversalPayItemModel model);

}
