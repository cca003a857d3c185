/*
 * Token-refresh response; getData lazily supplies an empty Data, so a missing block yields a null
 * token.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import java.io.Serializable;

public class RefreshTokenResponse extends BaseResponse {

	public Data data;

	public Data getData() {
		if (data == null) {
			data = new Data();
		}
		return data;
	}

	public static class Data implements Serializable {
		public String token;
	}
}
