/*
 * Fetches the passenger dashboard through Retrofit on behalf of the dialog view it is built with.
 * The constructor reads the scene parameters callback from the view once. getDashboardConfig then
 * sends the common parameters, the core token and the app version name asynchronously. For a body
 * with errno 0 it first caches the data under the view's cache key, then passes the whole
 * ApiResult to updateView with isCache false. Error bodies and failures are only logged.
 */
package com.dalterio.sdk.safetyguard.ui.passenger;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.dalterio.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.dalterio.sdk.safetyguard.util.SgLog;
import com.dalterio.sdk.safetyguard.util.SgUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PsgMainDialogPresenter implements BaseDialogInterface.Presenter{
    public static final String TAG = "PsgMainDialogPresenter";

    public ISceneParameters mParameterCallback;
    public BaseDialogInterface.View mView;


    public PsgMainDialogPresenter(BaseDialogInterface.View view) {
        mView = view;
        // Without a parameters object, mParameterCallback stays null and getDashboardConfig
        // returns without sending anything.
        if (mView.getSafetyGuardViewParameters() != null) {
            mParameterCallback = mView.getSafetyGuardViewParameters().getParametersCallback();
        }
    }

    @Override
    public void getDashboardConfig() {
        if (mParameterCallback == null || mView == null) {
            return;
        }
        String version = SgUtil.getVersionName(SafetyGuardCore.getInstance().getContext());
        RetrofitWrapperNode.getInstance().getAppService().getDashboardConfig(
                mParameterCallback.getCommonParameters(),
                SafetyGuardCore.getInstance().getToken(),
                version).enqueue(new Callback<ApiResult<DashboardResponse>>() {

            @Override
            public void onResponse(Call<ApiResult<DashboardResponse>> call, Response<ApiResult<DashboardResponse>> response) {
                SgLog.d(TAG, " onResponse.url=" + call.request().url());
                SgLog.d(TAG, " onResponse.data=" + response.body());
                if ((response.body() != null) && (response.body().errno == 0)) {
                    // The payload is cached under the key the dialog reads in initView, so a later
                    // opening can render it immediately.
                    SafetyGuardCore.getInstance().setDashboardResponseToCache(SgUtil.getCacheKey(mView), response.body().data);
                    if (mView != null) {
                        mView.updateView(response.body(), false);
                    }
                } else {
                    if (response.body() != null)
                        SgLog.d(TAG, "errno : " + response.body().errno + " errmsg : " + response.body().errmsg);
                    else
                        SgLog.e(TAG, "onSuccess error : body is null ");
                }

            }

            @Override
            public void onFailure(Call<ApiResult<DashboardResponse>> call, Throwable t) {
                SgLog.e(TAG, "onFailure : ", t);
            }
        });
    }

    @Override
    public void destroy() {
        // After this, a response arriving later skips the updateView call.
        mView = null;
    }
}
