package app.pay.api;

import com.telbelix.universal.base.http.model.BaseResponse;

import g.b_2;
import app.net.annotation.d_2;
import app.net.annotation.e_2;
import app.net.annotation.m;

import java.util.Map;

/**
 * 支付API
 */
public interface PayApi {


	/**
	 * Every call takes its parameters as a flat string map; callers build the keys, and nothing
	 * here is typed.
	 */
	@e_2
	@m("getPayInfo")
	b_2<BaseResponse> getPayInfo(@d_2 Map<String, String> map);

	@e_2
	@m("getPayStatus")
	b_2<BaseResponse> getPayStatus(@d_2 Map<String, String> map);


	@e_2
	@m("changePayInfo")
	b_2<BaseResponse> changePayInfo(@d_2 Map<String, String> map);

	@e_2
	@m("prePay")
	b_2<BaseResponse> prePay(@d_2 Map<String, String> map);
}
