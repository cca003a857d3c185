/*
 * Empty type kept from shrinking by @Keep; it declares no fields or methods.
 */
package com.telbelix.universal.pay.sdk.model;

import androidx.annotation.Keep;

@Keep
public class WXBaseResp {
}
