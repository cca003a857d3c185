/*
 * Request body for an auth call, built by chaining setters on a BaseParam created from a Context
 * and scene. Gson writes idToken and authChannel under the keys id_token and auth_channel.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class AuthParam extends BaseParam {

    /**
     * operator has no setter in this class and stays null unless assigned directly.
     */
    public String operator;
    public String method;
    @SerializedName("id_token")
    public String idToken;
    public String ticket;
    @SerializedName("auth_channel")
    public String authChannel;

    public AuthParam(Context context, int scene) {
        super(context, scene);
    }

    public AuthParam setAuthChannel(String authChannel) {
        this.authChannel = authChannel;
        return this;
    }

    public AuthParam setIdToken(String idToken) {
        this.idToken = idToken;
        return this;
    }

    public AuthParam setMethod(String method) {
        this.method = method;
        return this;
    }

    public AuthParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
