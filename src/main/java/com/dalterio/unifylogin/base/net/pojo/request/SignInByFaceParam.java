/*
 * Face sign-in request body holding the cell, a code with its int code type, and a session id.
 * These are set by chaining setters after the BaseParam constructor.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignInByFaceParam extends BaseParam implements Serializable {

    public String code;
    /**
     * Stays 0 unless setCodeType is called and is sent as code_type.
     */
    @SerializedName("code_type")
    public int codeType;
    public String cell;
    /**
     * Sent as session_id.
     */
    @SerializedName("session_id")
    public String sessionId;

    public SignInByFaceParam(Context context, int scene) {
        super(context, scene);
    }

    public SignInByFaceParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public SignInByFaceParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SignInByFaceParam setCode(String code) {
        this.code = code;
        return this;
    }

    public SignInByFaceParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
