/*
 * Login-success response that also keeps verify_email_texts as raw, unparsed Gson JSON.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseLoginSuccessResponse {

    @SerializedName("verify_email_texts")
    public JsonElement verifyEmailTexts;
}
