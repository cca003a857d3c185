package com.dalterio.sdk.safetyguard.ui.passenger;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.dalterio.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.dalterio.sdk.safetyguard.util.SgLog;
import com.dalterio.sdk.safetyguard.util.SgUtil;

import g.b_2;
import g.d_2;
import g.p;

/**
 * Loads the passenger dashboard and hands successful results to the view.
 */
public class PsgMainDialogPresenter implements BaseDialogInterface.Presenter{
    public static final String TAG = "PsgMainDialogPresenter";

    public ISceneParameters mParameterCallback;
    public BaseDialogInterface.View mView;


    /**
     * The parameters callback is read only once, here. If it is null, getDashboardConfig never
     * sends a request.
     */
    public PsgMainDialogPresenter(BaseDialogInterface.View view) {
        mView = view;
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
                version).a(new d_2<ApiResult<DashboardResponse>>() {

            @Override
            public void onResponse(b_2<ApiResult<DashboardResponse>> call, p<ApiResult<DashboardResponse>> response) {
                SgLog.d(TAG, " onResponse.url=" + call.request().url());
                SgLog.d(TAG, " onResponse.data=" + response.a());
                // Only a non-null body with errno 0 counts as success. The data is cached first,
                // so a dialog opened later can show it from the cache. The view is updated only if
                // it has not been destroyed.
                if ((response.a() != null) && (response.a().errno == 0)) {
                    SafetyGuardCore.getInstance().setDashboardResponseToCache(SgUtil.getCacheKey(mView), response.a().data);
                    if (mView != null) {
                        mView.updateView(response.a(), false);
                    }
                } else {
                    // Errors are only logged, and the view keeps what it already shows.
                    if (response.a() != null)
                        SgLog.d(TAG, "errno : " + response.a().errno + " errmsg : " + response.a().errmsg);
                    else
                        SgLog.e(TAG, "onSuccess error : body is null ");
                }

            }

            @Override
            public void onFailure(b_2<ApiResult<DashboardResponse>> call, Throwable t) {
                SgLog.e(TAG, "onFailure : ", t);
            }
        });
    }

    @Override
    public void destroy() {
        // After this, a response that arrives late skips the view update.
        mView = null;
    }
}
