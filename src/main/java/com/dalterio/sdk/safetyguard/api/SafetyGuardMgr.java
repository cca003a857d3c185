/*
 * Entry point of the SDK. init passes the app credentials and role to SafetyGuardCore and keeps
 * the role in sClientType, setHost forwards a host to the core, and showDialog opens the main
 * safety dialog. showDialog picks the passenger dialog when sClientType equals PSG and the driver
 * dialog for any other value. Because the static field starts at 0, the passenger dialog is also
 * what appears if init was never called.
 */
package com.dalterio.sdk.safetyguard.api;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;

import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.dalterio.sdk.safetyguard.ui.driver.DrvMainDialog;
import com.dalterio.sdk.safetyguard.ui.passenger.PsgMainDialog;

/**
 * SDK总管理类
 **/
public class SafetyGuardMgr {

    public static final int PSG = 0;
    public static final int DRV = 1;
    /**
     * test env
     */
    public static final int ENV_TEST = 1;
    /**
     * pre env
     */
    public static final int ENV_PRE = 2;
    /**
     * online env
     */
    public static final int ENV_ONLINE = 3;

    /**
     * The role given to init, which showDialog uses to choose the dialog class; it defaults to
     * PSG.
     */
    public static int sClientType;

    /**
     * 初始化方法
     *
     * @param context  上下文
     * @param roleType 角色类型
     * @param appKey   接入appKey
     * @param secret   appKey的对应签名
     */
    public static void init(
            Context context,
            int roleType,
            String appKey,
            String secret) {
        // SafetyGuardView reads its role from the core, so init must run before any such view is
        // built.
        SafetyGuardCore.getInstance().init(context, roleType, appKey, secret);
        SafetyGuardMgr.sClientType = roleType;
    }

    /**
     * set host
     */
    public static void setHost(String host){
        SafetyGuardCore.getInstance().setHost(host);
    }

    /**
     * 用于开启安全守护主界面
     *
     * @param parameters    场景参数回调
     * @param eventListener 界面事件回调
     */
    public static void showDialog(
            FragmentActivity host,
            ISceneParameters parameters,
            SafetyEventListener eventListener) {
        BaseDialogFragment safetyGuardDialog;
        if (sClientType == PSG) {
            safetyGuardDialog = new PsgMainDialog();
        } else {
            safetyGuardDialog = new DrvMainDialog();
        }
        // The parameters object carries no dismiss listener and simply returns the caller's two
        // callbacks.
        safetyGuardDialog.setSafetyGuardViewParameters(new SafetyGuardViewParameters() {
            @Override
            public SafetyGuardViewParameters.OnDismissListener getOnDismissListener() {
                return null;
            }

            @Override
            public ISceneParameters getParametersCallback() {
                return parameters;
            }

            @Override
            public SafetyEventListener getSceneEventListener() {
                return eventListener;
            }
        });
        // Shown with the tag SafetyGuardPicker through the activity's support fragment manager;
        // each call adds a new dialog instance.
        safetyGuardDialog.show(host.getSupportFragmentManager(), "SafetyGuardPicker");
    }
}
