/*
 * Request body of the forgot-password flow. It builds on BaseParam, so it also carries the scene
 * and the country values. Each step fills only its own fields through chained setters, and the
 * rest stay null, or 0 for codeType.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the forgot-password request: the code step, the e-mail or identity step, and the new
 * password of the last step. Setters return this.
 */
public class ForgetPasswordParam extends BaseParam implements Serializable {
    public String cell;
    public String code;
    @SerializedName("code_type")
    public int codeType;
    public String email;
    public String name;
    /**
     * password, newPassword and repeatPassword are three separate fields, and setting one does not
     * fill the others.
     */
    public String password;
    @SerializedName("new_password")
    public String newPassword;
    @SerializedName("repeat_password")
    public String repeatPassword;
    @SerializedName("country_code")
    public String countryCode;
    /**
     * A plain field with no key mapping, so it is written under the name token.
     */
    public String token;

    public ForgetPasswordParam(Context context, int scene) {
        // super reads the current country at this moment, so a param built before the country is
        // set carries the defaults for those fields.
        super(context, scene);
    }

    public ForgetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ForgetPasswordParam setCode(String code) {
        this.code = code;
        return this;
    }

    public ForgetPasswordParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public ForgetPasswordParam setEmail(String email) {
        this.email = email;
        return this;
    }

    public ForgetPasswordParam setName(String name) {
        this.name = name;
        return this;
    }

    public ForgetPasswordParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public ForgetPasswordParam setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public ForgetPasswordParam setRepeatPassword(String repeatPassword) {
        this.repeatPassword = repeatPassword;
        return this;
    }

    public ForgetPasswordParam setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public ForgetPasswordParam setToken(String token) {
        this.token = token;
        return this;
    }
}
