package com.telbelix.universal.pay.biz.model;

import android.view.View;

/**
 * What FailStateView shows: a message, an optional icon and up to two buttons.
 */
public class ErrorMessage {
    public String message;
    public int errorCode;
    /** drawable id, 0 for none */
    public int icon;
    public ErrorBtn cancelBtn;
    public ErrorBtn confirmBtn;

    public class ErrorBtn {
        public String text;
        public View.OnClickListener listener;

        public ErrorBtn(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }
}
