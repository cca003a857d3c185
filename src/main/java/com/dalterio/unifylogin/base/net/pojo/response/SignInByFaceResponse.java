/*
 * Face sign-in success response adding access_token and session_id to the shared login data.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

public class SignInByFaceResponse extends BaseLoginSuccessResponse{
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("session_id")
    public String sessionId;
}
