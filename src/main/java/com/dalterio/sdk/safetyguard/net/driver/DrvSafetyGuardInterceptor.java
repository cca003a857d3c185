/*
 * Empty class that @Keep protects from removal or renaming during code shrinking.
 */
package com.dalterio.sdk.safetyguard.net.driver;

import androidx.annotation.Keep;

@Keep
public class DrvSafetyGuardInterceptor {
}
