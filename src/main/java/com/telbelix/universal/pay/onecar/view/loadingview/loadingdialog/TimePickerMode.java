package com.telbelix.universal.pay.onecar.view.loadingview.loadingdialog;

/**
 * 时间选择模式
 */
public enum TimePickerMode {

    /**
     * 正常模式
     */
    Normal,
    /**
     * 全球模式
     */
    Global
}
