/*
 * Extends the pay view with its last action and a detail listener setter.
 */
package app.universal.pay.view.callback;

import com.telbelix.universal.pay.biz.ui.IUniversalPayView;

public interface PayActionView extends IUniversalPayView {

    /** 最后一次操作意图 */
    Action getLastAction();

    /** 设置详情回调监听 */
    void setDetailListener(DetailListener listener);
}
