/*
 * Request body carrying one token on top of the BaseParam fields; setToken stores it and returns
 * this for chaining.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

public class RefreshTokenParam extends BaseParam implements Serializable {

    public String token;

    public RefreshTokenParam(Context context, int scene) {
        super(context, scene);
    }

    public RefreshTokenParam setToken(String token) {
        this.token = token;
        return this;
    }
}
