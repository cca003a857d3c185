package com.dalterio.sdk.safetyguard.net.passenger;

import androidx.annotation.Keep;

/**
 * 公共拦截器
 */
@Keep
public class SafetyGuardInterceptor {
}
