package com.dalterio.unifylogin.listener;

public class LoginListeners {
    /** Lets the host stop a login step. */
    public interface LoginInterceptor {
    }
}
