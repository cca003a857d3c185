/*
 * Login-success response whose data block carries uid, token, role, cell, calling code and country
 * id for every sign-in subtype.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseLoginSuccessResponse extends BaseResponse {
    public Data data;

    /**
     * Substitutes and keeps an empty Data when JSON had none, so field reads give 0 or null.
     */
    public Data getData() {
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    public static class Data implements Serializable {
        public long uid;
        public String token;
        public int role;
        public String cell;
        @SerializedName("country_calling_code")
        public String callingCode;
        @SerializedName("country_id")
        public int countryId;
    }
}
