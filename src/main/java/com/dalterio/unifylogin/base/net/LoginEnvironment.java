/*
 * Enum of three environment values, with no fields or behavior attached.
 */
package com.dalterio.unifylogin.base.net;

public enum LoginEnvironment {
    PRE_RELEASE,
    DEBUG,
    RELEASE
}
