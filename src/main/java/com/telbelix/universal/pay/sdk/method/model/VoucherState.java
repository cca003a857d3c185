/*
 * Distinct int codes 1 to 5 for voucher states; @Keep stops shrinking tools from removing or
 * renaming the class.
 */
package com.telbelix.universal.pay.sdk.method.model;

import androidx.annotation.Keep;

@Keep
public class VoucherState {
    public static final int HAVE_VOUCHER = 1;
    public static final int NOT_USE_VOUCHER = 2;
    public static final int NO_VOUCHER = 3;
    public static final int NOT_SUPPORT_VOUCHER = 4;//不支持电子券服务
    public static final int LOCKED_VOUCHER = 5;
}
