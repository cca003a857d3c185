/*
 * Captcha verification request body holding the cell plus the captcha type, app id, random string
 * and ticket. Each is set by a setter that returns this.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifyCaptchaParam extends BaseParam implements Serializable {

    /**
     * An int type that stays 0 when setCaptchaType is not called.
     */
    @SerializedName("captcha_type")
    public int captchaType;
    @SerializedName("captcha_appid")
    public String captchaAppid;
    /**
     * The field is captchaRandstr, but its key is rand_str, without the captcha_ prefix the other
     * captcha keys carry.
     */
    @SerializedName("rand_str")
    public String captchaRandstr;
    @SerializedName("captcha_ticket")
    public String captchaTicket;
    public String cell;

    public VerifyCaptchaParam(Context context, int scene) {
        super(context, scene);
    }

    public VerifyCaptchaParam setCaptchaType(int captchaType) {
        this.captchaType = captchaType;
        return this;
    }

    public VerifyCaptchaParam setCaptchaAppid(String captchaAppid) {
        this.captchaAppid = captchaAppid;
        return this;
    }

    public VerifyCaptchaParam setCaptchaRandstr(String captchaRandstr) {
        this.captchaRandstr = captchaRandstr;
        return this;
    }

    public VerifyCaptchaParam setCaptchaTicket(String captchaTicket) {
        this.captchaTicket = captchaTicket;
        return this;
    }

    public VerifyCaptchaParam setCell(String cell) {
        this.cell = cell;
        return this;
    }
}
