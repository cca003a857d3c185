/*
 * Code-query response: prompt text, whether voice delivery is supported, and code_type.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

public class QueryCodeResponse extends BaseResponse {

	public String prompt;
	@SerializedName("support_voice")
	public boolean voiceSupport;
	public int code_type;
}
