/*
 * Declares four Retrofit endpoints, each a form-encoded POST to a path relative to the base URL,
 * sending every map entry as a form field and returning a Call that runs only when executed or
 * enqueued.
 */
package app.pay.api;

import com.telbelix.universal.base.http.model.BaseResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

/**
 * 支付API
 */
public interface PayApi {


	@FormUrlEncoded
	@POST("getPayInfo")
	Call<BaseResponse> getPayInfo(@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("getPayStatus")
	Call<BaseResponse> getPayStatus(@FieldMap Map<String, String> map);


	@FormUrlEncoded
	@POST("changePayInfo")
	Call<BaseResponse> changePayInfo(@FieldMap Map<String, String> map);

	@FormUrlEncoded
	@POST("prePay")
	Call<BaseResponse> prePay(@FieldMap Map<String, String> map);
}
