/*
 * Hosts one login flow in a single fragment container. Each LoginState maps to a page class name,
 * which is created through the fragment factory and given the FragmentMessenger in its arguments.
 * onCreate builds the first messenger from the scene, the stored phone and the country, and shows
 * the start state only on a fresh start. Every later state replaces the page and is pushed on the
 * back stack, so back returns to the previous page, and back on the first page cancels. Lifecycle
 * steps go to the host's optional FragmentLifecycleAdapter, and the paused and destroyed flags let
 * callers skip UI work.
 */
package app.login.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.EnumMap;
import java.util.Map;

import app.country.CountryManager;
import app.listener.FragmentLifecycleAdapter;
import app.listener.LoginCallbacks;
import app.login.core.account.AccountManager;
import app.login.core.util.Logger;
import app.login.facade.LoginSettings;
import app.login.fragment.callback.LoginHostCallback;
import app.login.ui.ids.LoginUnifyLayoutIds;
import app.login.ui.ids.LoginUnifyViewIds;

import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.utils.LoginState;

/**
 * Host of a login flow: shows the page of the flow's first state, then the page of each state a
 * presenter moves to (back goes to the previous page), and ends the flow through onFlowFinish.
 */
public abstract class BaseLoginActivity extends FragmentActivity implements LoginHostCallback {
    /**
     * Page classes are looked up by these names at runtime, so a renamed or moved page makes
     * instantiate throw.
     */
    private static final String PAGES = "app.login.ui.precert.";
    private static final Map<LoginState, String> PAGE_OF_STATE = new EnumMap<>(LoginState.class);

    static {
        PAGE_OF_STATE.put(LoginState.STATE_PHONE, PAGES + "PhoneLoginPage");
        PAGE_OF_STATE.put(LoginState.STATE_CODE, PAGES + "CodeLoginPage");
        PAGE_OF_STATE.put(LoginState.STATE_PASSWORD, PAGES + "PasswordLoginPage");
        PAGE_OF_STATE.put(LoginState.STATE_SET_PWD, PAGES + "SetPasswordPage");
        PAGE_OF_STATE.put(LoginState.STATE_SET_EMAIL, PAGES + "SetEmailPage");
        PAGE_OF_STATE.put(LoginState.STATE_THIRD_PARTY_SET, PAGES + "ThirdPartyPage");
        PAGE_OF_STATE.put(LoginState.STATE_CANCEL, PAGES + "CancelAccountPage");
        PAGE_OF_STATE.put(LoginState.STATE_CAPTCHA, PAGES + "CaptchaPage");
        PAGE_OF_STATE.put(LoginState.STATE_CERTIFICATION, PAGES + "CertificationPage");
        PAGE_OF_STATE.put(LoginState.STATE_CONFIRM_PHONE, PAGES + "ConfirmPhonePage");
        PAGE_OF_STATE.put(LoginState.STATE_CONFIRM_SNATCH, PAGES + "ConfirmSnatchPage");
        PAGE_OF_STATE.put(LoginState.STATE_EMAIL_ACTION, PAGES + "EmailActionPage");
        PAGE_OF_STATE.put(LoginState.STATE_VERIFY_EMAIL, PAGES + "VerifyEmailPage");
        // One page serves both states. The state name is still the fragment tag and back-stack
        // name, so the two stay distinct there.
        PAGE_OF_STATE.put(LoginState.STATE_EMAIL_CODE, PAGES + "VerifyEmailPage");
        PAGE_OF_STATE.put(LoginState.STATE_FORGET_CELL, PAGES + "ForgetCellPage");
        PAGE_OF_STATE.put(LoginState.STATE_NEW_CODE, PAGES + "NewCodePage");
        PAGE_OF_STATE.put(LoginState.STATE_NEW_PHONE, PAGES + "NewPhonePage");
        PAGE_OF_STATE.put(LoginState.STATE_PRE_CERTIFICATION, PAGES + "PreCertificationFragment");
        PAGE_OF_STATE.put(LoginState.STATE_PRE_FACE, PAGES + "PreFaceFragment");
        PAGE_OF_STATE.put(LoginState.STATE_PRE_SET_CELL, PAGES + "PreSetCellFragment");
        PAGE_OF_STATE.put(LoginState.STATE_PRE_SET_PWD, PAGES + "PreSetPwdFragment");
        PAGE_OF_STATE.put(LoginState.STATE_SETCELL_ERROR, PAGES + "SetCellErrorFragment");
        PAGE_OF_STATE.put(LoginState.STATE_VERIFY_OLD_PWD, PAGES + "VerifyOldPwdFragment");
    }

    /**
     * Set from the runtime subclass, so log lines name the concrete activity.
     */
    public String tag = getClass().getSimpleName();
    private boolean paused;
    private boolean destroyed;

    /** The flow ended: RESULT_OK when it reached its goal, RESULT_CANCELED otherwise. */
    public abstract void onFlowFinish(int result, FragmentMessenger messenger);

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets the host wrap the base context before any resources are read. It must be passed to
        // super here, not later.
        FragmentLifecycleAdapter lifecycle = LoginCallbacks.getFragmentLifecycle();
        super.attachBaseContext(lifecycle != null ? lifecycle.attachBaseContext(newBase, this) : newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the window and the content view are built
        // with it.
        setTheme(LoginSettings.getStyle());
        super.onCreate(savedInstanceState);
        setContentView(LoginUnifyLayoutIds.login_unify_activity_main);
        FragmentLifecycleAdapter lifecycle = LoginCallbacks.getFragmentLifecycle();
        if (lifecycle != null) {
            lifecycle.onFragmentCreated(this);
        }
        // On a restore the fragment manager rebuilds the shown page and the back stack itself, so
        // showing the start state again would put a second page over it.
        if (savedInstanceState == null) {
            FragmentMessenger messenger = new FragmentMessenger().setScene(getLoginScene());
            if (AccountManager.getInstance() != null) {
                messenger.setCell(AccountManager.getInstance().getCell());
            }
            messenger.setCountryId(CountryManager.getInstance().getCountryId());
            messenger.setCountryCode(CountryManager.getInstance().getCallingCode());
            changeState(getLoginState(), messenger);
        }
    }

    /** Shows the page of the state, with the messenger as its arguments. */
    public void changeState(LoginState state, FragmentMessenger messenger) {
        String page = PAGE_OF_STATE.get(state);
        // An unmapped state, or a finishing or destroyed host, only logs and shows nothing, and
        // the caller gets no error. The log reads "no page" in both cases.
        if (page == null || isHostDestroyed()) {
            Logger.log(tag + " no page for " + state);
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.getFragmentFactory().instantiate(getClassLoader(), page);
        Bundle arguments = new Bundle();
        // Pages read the messenger back under this key.
        arguments.putSerializable("key_fragment_messenger", messenger);
        fragment.setArguments(arguments);
        // The first page is not put on the back stack. Back on it then reaches onCancel instead of
        // popping to an empty container.
        boolean first = manager.findFragmentById(LoginUnifyViewIds.fl_fragment) == null;
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction()
                .replace(LoginUnifyViewIds.fl_fragment, fragment, state.name());
        if (!first) {
            transaction.addToBackStack(state.name());
        }
        // Allowing state loss lets a state change made after the state was saved go through
        // instead of throwing, but that change can be lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();
        Logger.log(tag + " show " + state);
    }

    @Override
    public void finishFlow(int result, FragmentMessenger messenger) {
        onFlowFinish(result, messenger);
    }

    @Override
    public void onBackPressed() {
        // The dialog is hidden first so it does not stay over the page that back returns to.
        hideProgress();
        // Example: after PHONE, CODE and PASSWORD the count is 2. Two backs return to CODE and
        // then PHONE, and a third back cancels and leaves.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        onCancel();
        super.onBackPressed();
    }

    /** The user skipped the flow. */
    public void onSkip() {
        Logger.log(tag + " onSkip");
        onCancel();
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            showProgress(null);
        } else {
            hideProgress();
        }
    }

    /** Shows the progress dialog with the message (none when null). */
    public void showProgress(String msg) {
        // Shows nothing unless the host installed a dialog handler and this activity is still
        // alive.
        if (!isHostDestroyed() && LoginUiHelper.dialogHandler != null) {
            LoginUiHelper.showProgress(this, msg, false);
        }
    }

    public void hideProgress() {
        if (LoginUiHelper.dialogHandler != null) {
            LoginUiHelper.dismissDialog();
        }
    }

    public void setTitleVisible(boolean visible) {
        if (getActionBar() != null) {
            if (visible) {
                getActionBar().show();
            } else {
                getActionBar().hide();
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isHostDestroyed() {
        // isFinishing covers the time between finish() and onDestroy, when destroyed is still
        // false.
        return destroyed || isFinishing();
    }

    @Override
    public boolean isAttached() {
        return !isHostDestroyed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        FragmentLifecycleAdapter lifecycle = LoginCallbacks.getFragmentLifecycle();
        if (lifecycle != null) {
            lifecycle.onFragmentResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FragmentLifecycleAdapter lifecycle = LoginCallbacks.getFragmentLifecycle();
        if (lifecycle != null) {
            lifecycle.onFragmentRestored(savedInstanceState, this);
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before the adapter is told, so anything it calls already sees the host
        // as destroyed.
        destroyed = true;
        FragmentLifecycleAdapter lifecycle = LoginCallbacks.getFragmentLifecycle();
        if (lifecycle != null) {
            lifecycle.onFragmentDestroyed(this);
        }
        super.onDestroy();
    }
}
