/*
 * Gson response whose data list gives, for each auth channel, its name (JSON auth_channel) and an
 * integer state, alongside the errno, errmsg and text inherited from BaseResponse.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AuthListResponse extends BaseResponse {

    public List<Auth> data;

    public static class Auth implements Serializable{
        @SerializedName("auth_channel")
        public String authChannel;
        public int state;

        public String getAuthChannel() {
            return authChannel;
        }

        public int getState() {
            return state;
        }
    }

}
