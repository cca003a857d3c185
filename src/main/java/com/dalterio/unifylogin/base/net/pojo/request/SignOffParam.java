/*
 * Sign-off request body carrying a token beyond the BaseParam fields; setToken returns this, so it
 * chains after the constructor.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

public class SignOffParam extends BaseParam implements Serializable {

    public String token;

    public SignOffParam(Context context, int scene) {
        super(context, scene);
    }

    public SignOffParam setToken(String token) {
        this.token = token;
        return this;
    }
}
