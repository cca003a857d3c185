/*
 * Base for the dashboard dialogs, tying the fragment lifecycle to a presenter that loads dashboard
 * data. onCreate builds the presenter, onActivityCreated asks it for the config, and the presenter
 * hands results to updateView, which posts them to mHandler; the handler then calls onSuccess with
 * the payload or onFailure when none arrived. onResume reloads when mNeedRefreshData has been set,
 * and that reload sets mNeedRefreshSheild, which is later passed to the dismiss listener.
 * onDestroy drops the handler and presenter so that late results are ignored.
 */
package com.dalterio.sdk.safetyguard.ui.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.passenger.bean.ShieldInfo;
import com.dalterio.sdk.safetyguard.ui.view.AbstractDialogFragment;

import java.util.List;

public abstract class BaseDialogFragment<T> extends AbstractDialogFragment implements DialogInterface.OnShowListener,
        DialogInterface.OnKeyListener,
        BaseDialogInterface.View, View.OnClickListener, AdapterView.OnItemClickListener {

    public SafetyGuardViewParameters mSafetyGuardViewParameters;

    public BaseDialogInterface.Presenter mPresenter;
    public Handler mHandler;

    public static final int MSG_REFRESH = 101;

    /**
     * Set once a resume-time reload happens; onDismiss reports it to the dismiss listener.
     */
    public boolean mNeedRefreshSheild;
    /**
     * Records whether the latest result handed to updateView came from cache.
     */
    public boolean mIsCache;
    public boolean mNeedRefreshData;
    public int mSafetyLevel;
    public SafetyEventListener mSafetyEventListener;
    public List<ShieldInfo> mShieldInfos;
    public SafetyGuardViewParameters.OnDismissListener mOnDismissListener;
    public ISceneParameters mSceneParametersCallback;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * onSuccess and onFailure run on that thread however updateView was reached.
     */
    @SuppressLint("HandlerLeak")
    public BaseDialogFragment() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_REFRESH) {
                    if (msg.obj != null) {
                        // The payload is cast to T without a check; a subclass whose T does not
                        // match the presenter's data type fails here with a ClassCastException.
                        onSuccess((T) msg.obj);
                    } else {
                        onFailure();
                    }
                }
            }
        };
    }

    @Override
    public SafetyGuardViewParameters getSafetyGuardViewParameters() {
        return mSafetyGuardViewParameters;
    }

    /**
     * No-op by default; subclasses override it to react when a result had no data.
     */
    public void onFailure() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A null listener, null list or position outside mShieldInfos throws, and the catch
            // only prints the stack trace, so the click is dropped.
            mSafetyEventListener.onCallClick(position, mShieldInfos.get(position).clickDetail);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDashboard() {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreate has made the presenter.
        refreshDashboardData();
    }


    /**
     * Does nothing without a presenter, which is the case after a restored instance or after
     * onDestroy.
     */
    public void refreshDashboardData() {
        if (mPresenter != null) {
            if (mSceneParametersCallback != null) {
                // The scene's token is pushed to the core before the request so the call carries
                // the current token.
                SafetyGuardCore.getInstance().setToken(mSceneParametersCallback.getToken());
            }
            mPresenter.getDashboardConfig();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefreshData) {
            mNeedRefreshSheild = true;
            // The flag is cleared only after the reload is started, so each request for fresh data
            // triggers one reload on the next resume.
            refreshDashboardData();
            mNeedRefreshData = false;
        }
    }

    public abstract void onSuccess(T data);

    @Override
    public void updateView(ApiResult result, boolean cache) {
        mIsCache = cache;
        // Results arriving after onDestroy find mHandler null and are dropped, as are those
        // arriving while the fragment is detached.
        if (mHandler != null && !isDetached()) {
            Message message = mHandler.obtainMessage(MSG_REFRESH);
            // A null result and a result with null data both become a null payload, which the
            // handler routes to onFailure.
            message.obj = result != null ? result.data : null;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated from saved state is dismissed and never gets a presenter.
        if (savedInstanceState != null) {
            dismiss();
        } else {
            mPresenter = createPresenter();
        }
    }

    public abstract BaseDialogInterface.Presenter createPresenter();

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Pending refresh messages are removed so onSuccess or onFailure cannot run after
            // destruction.
            mHandler.removeMessages(MSG_REFRESH);
            mHandler = null;
        }
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        super.onDestroy();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mSafetyEventListener != null) {
            mSafetyEventListener.onDismissDialog();
        }
        if (mOnDismissListener != null) {
            // Tells the caller whether a resume-time reload happened while the dialog was open.
            mOnDismissListener.onDismiss(mNeedRefreshSheild);
        }
    }

    /**
     * The argument must be non-null, since its listeners are read straight away; call this before
     * the dialog is shown so clicks and dismissal reach them.
     */
    public void setSafetyGuardViewParameters(SafetyGuardViewParameters mSafetyGuardViewParameters) {
        this.mSafetyGuardViewParameters = mSafetyGuardViewParameters;
        this.mSafetyEventListener = mSafetyGuardViewParameters.getSceneEventListener();
        this.mSceneParametersCallback = mSafetyGuardViewParameters.getParametersCallback();
        this.mOnDismissListener = mSafetyGuardViewParameters.getOnDismissListener();
    }
}
