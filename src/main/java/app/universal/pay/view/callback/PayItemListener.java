package app.universal.pay.view.callback;

import com.telbelix.universal.pay.biz.model.UniversalPayItemModel;

public interface PayItemListener {

    /**
     * Called when the item of the given type gets a new model.
     */
    void onItemChanged(int type, UniversalPayItemModel model);

}
