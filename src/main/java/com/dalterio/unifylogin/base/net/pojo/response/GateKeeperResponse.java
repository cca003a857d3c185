/*
 * Gatekeeper response with top-level credential and email plus a data block of role, login_type
 * and user_type integers; getData substitutes an empty Data, all zeros, when JSON has no data.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GateKeeperResponse extends BaseResponse {

    public Data data;

    public String credential;
    public String email;

    public Data getData() {
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    public static class Data implements Serializable {
        public int role;
        @SerializedName("login_type")
        public int loginType;
        @SerializedName("user_type")
        public int usertype;
    }
}
