/*
 * An empty class that @Keep guards from removal or renaming by shrinking tools.
 */
package com.telbelix.universal.pay.sdk.method.internal;

import androidx.annotation.Keep;

@Keep
public class PayConstant {
}
