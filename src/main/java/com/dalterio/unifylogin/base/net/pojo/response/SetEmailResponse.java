/*
 * Response to setting an email: the email echoed back plus an optional promo_config whose title,
 * message (JSON err_msg) and two button labels come from JSON.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetEmailResponse extends BaseResponse {

    public String email;
    @SerializedName("promo_config")
    public PromoConfig promoConfig;

    public static class PromoConfig implements Serializable {
        public String title;
        @SerializedName("err_msg")
        public String msg;
        @SerializedName("back_btn")
        public String backBtn;
        @SerializedName("continue_btn")
        public String continueBtn;
    }
}
