package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fluent request body. codeType goes out as code_type and stays 0 if setCodeType is never called.
 * Context and scene go straight to BaseParam.
 */
public class DeleteAccountParam extends BaseParam implements Serializable {

    public String code;
    @SerializedName("code_type")
    public int codeType;
    public String cell;
    public String token;

    public DeleteAccountParam(Context context, int scene) {
        super(context, scene);
    }

    public DeleteAccountParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public DeleteAccountParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public DeleteAccountParam setCode(String code) {
        this.code = code;
        return this;
    }

    public DeleteAccountParam setToken(String token) {
        this.token = token;
        return this;
    }
}
