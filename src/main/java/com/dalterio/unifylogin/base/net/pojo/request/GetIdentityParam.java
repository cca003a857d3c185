/*
 * Request body with a single cell field beyond what BaseParam holds, set through a chaining setter
 * that returns this.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

public class GetIdentityParam extends BaseParam implements Serializable {

    public String cell;

    public GetIdentityParam(Context context, int scene) {
        super(context, scene);
    }

    public GetIdentityParam setCell(String cell) {
        this.cell = cell;
        return this;
    }
}
