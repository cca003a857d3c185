/*
 * Password sign-in request body with just a cell and a password beyond the BaseParam fields. Both
 * setters return this, so they can be chained in either order.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

public class SignInByPasswordParam extends BaseParam implements Serializable {

    public String password;
    public String cell;

    public SignInByPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public SignInByPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SignInByPasswordParam setPassword(String password) {
        this.password = password;
        return this;
    }
}
