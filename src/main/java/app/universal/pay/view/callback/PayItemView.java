/*
 * Extends the pay view with a setter for a message listener.
 */
package app.universal.pay.view.callback;

import com.telbelix.universal.pay.biz.ui.IUniversalPayView;

public interface PayItemView extends IUniversalPayView {

    /** 设置消息回调监听 */
    void setMessageListener(MessageListener listener);
}
