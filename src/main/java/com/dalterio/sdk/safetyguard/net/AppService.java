/*
 * Retrofit declaration of the passenger and driver dashboard config GET requests, each wrapping
 * its response in ApiResult. Every query map entry and the token, plus the app version for
 * passengers, become URL query parameters.
 */
package com.dalterio.sdk.safetyguard.net;

import com.dalterio.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.dalterio.sdk.safetyguard.net.passenger.respone.DashboardResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface AppService {
    @GET("passenger/pGuard/dashboardConfig")
    Call<ApiResult<DashboardResponse>> getDashboardConfig(@QueryMap Map<String, String> param,
                                                          @Query("token") String token,
                                                          @Query("appVersion") String version);

    /**
     * Shares its name with the passenger call and is told apart only by parameter count; no
     * appVersion parameter is sent.
     */
    @GET("driver/dGuard/dashboardConfig")
    Call<ApiResult<DrvDashboardResponse>> getDashboardConfig(@QueryMap Map<String, String> param,
                                                             @Query("token") String token);
}
