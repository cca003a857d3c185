/*
 * Verification response carrying only an access_token beside the base fields.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

public class VerifyCodeResponse extends BaseResponse {

	public String access_token;

}
