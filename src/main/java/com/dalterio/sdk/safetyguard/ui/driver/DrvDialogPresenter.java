/*
 * Fetches the driver dashboard configuration over the network and hands the result to the dialog
 * view. The constructor takes the parameter callback and the event listener from the view's
 * parameters. getDashboardConfig enqueues an asynchronous request built from the common parameters
 * and the core token. A body with errno 0 is cached under the view's cache key and then shown. An
 * error code or an empty body shows null, and a network failure shows null only when nothing is
 * cached. destroy clears the view, so callbacks that arrive later return before touching it.
 */
package com.dalterio.sdk.safetyguard.ui.driver;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.dalterio.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.dalterio.sdk.safetyguard.util.SgLog;
import com.dalterio.sdk.safetyguard.util.SgUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrvDialogPresenter implements BaseDialogInterface.Presenter {

    public static final String TAG = "DrvDialogPresenter";
    public SafetyEventListener mSafetyEventListener;
    public ISceneParameters mParameterCallback;
    public BaseDialogInterface.View mView;

    /**
     * If the view has no parameters, both fields stay null and every later getDashboardConfig call
     * returns at once without a request.
     */
    public DrvDialogPresenter(BaseDialogInterface.View view) {
        mView = view;
        if(mView.getSafetyGuardViewParameters() != null) {
            mParameterCallback = mView.getSafetyGuardViewParameters().getParametersCallback();
            mSafetyEventListener = mView.getSafetyGuardViewParameters().getSceneEventListener();
        }
    }

    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public void getDashboardConfig() {

        // All three must be present: the callback supplies the request parameters, and the view
        // receives the result.
        if (mParameterCallback == null || mView == null || mSafetyEventListener == null) {
            return;
        }
        Call<ApiResult<DrvDashboardResponse>> call = RetrofitWrapperNode.getInstance()
                .getAppService().getDashboardConfig(mParameterCallback.getCommonParameters(),SafetyGuardCore.getInstance().getToken());

        call.enqueue(new Callback<ApiResult<DrvDashboardResponse>>() {

            @Override
            public void onResponse(Call<ApiResult<DrvDashboardResponse>> call, Response<ApiResult<DrvDashboardResponse>> response) {
                SgLog.d(TAG, " onResponse.data="+call.request().url());
                ApiResult<DrvDashboardResponse> apiResult = null;
                // Only errno 0 counts as success. On any other path apiResult stays null, so the
                // view is updated with null.
                if (response.body() != null && response.body().errno == 0) {
                    //only cache DrvDashboardResponse
                    SafetyGuardCore.getInstance().setDashboardResponseToCache(SgUtil.getCacheKey(mView), response.body().data);
                    if(mView == null) {
                        return;
                    }
                    apiResult = response.body();
                } else {
                    String log = response.body() != null ? "onSuccess error : errno : " + response.body().errno : "onSuccess error : body is null ";
                    SgLog.e(TAG, log);
                    if(mView == null) {
                        return;
                    }
                }
                mView.updateView(apiResult, false);
            }

            @Override
            public void onFailure(Call<ApiResult<DrvDashboardResponse>> call, Throwable e) {
                SgLog.e(TAG, " onFailure :" + e + ", url="+call.request().url());
                if(mView == null) {
                    return;
                }
                // A failure leaves cached data that may already be on screen untouched; only when
                // nothing is cached is the view told there is no data.
                if(SafetyGuardCore.getInstance().getDashboardResponseFromCache(SgUtil.getCacheKey(mView)) == null){
                    mView.updateView(null, false);
                }
            }
        });
    }

}
