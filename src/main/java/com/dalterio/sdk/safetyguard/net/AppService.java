package com.dalterio.sdk.safetyguard.net;

import com.dalterio.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.dalterio.sdk.safetyguard.net.passenger.respone.DashboardResponse;

import g.Call;
import app.net.annotation.f_2;
import app.net.annotation.r;
import app.net.annotation.s;

import java.util.Map;

public interface AppService {
    @f_2("passenger/pGuard/dashboardConfig")
    Call<ApiResult<DashboardResponse>> getDashboardConfig(@s Map<String, String> param,
                                                          @r("token") String token,
                                                          @r("appVersion") String version);

    @f_2("driver/dGuard/dashboardConfig")
    Call<ApiResult<DrvDashboardResponse>> getDashboardConfig(@s Map<String, String> param,
                                                             @r("token") String token);
}
