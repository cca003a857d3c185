/*
 * Request body pairing a cell with the code to check. Both are plain strings set through chaining
 * setters on a BaseParam built from a Context and scene.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

public class VerifyCodeParam extends BaseParam implements Serializable {

    public String code;
    public String cell;

    public VerifyCodeParam(Context context, int scene) {
        super(context, scene);
    }

    public VerifyCodeParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public VerifyCodeParam setCode(String code) {
        this.code = code;
        return this;
    }
}
