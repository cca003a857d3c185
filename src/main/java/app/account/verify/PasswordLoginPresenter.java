/*
 * Handles password login and the switch away from it. onViewCreated picks the mode from
 * LoginSettings. login sends the cell and password and routes the reply by errno. switchMode moves
 * to code or face login according to that mode. When the server asks for a captcha, login sets
 * autoLoginPending, and the next onResume retries with the saved password if the captcha page has
 * loaded. onResume clears the flag whether or not the retry runs.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;

import app.account.verify.contract.PasswordLoginContract;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.facade.LoginSettings;
import app.login.ui.ids.LoginUnifyStringIds;
import app.login.ui.precert.CaptchaPage;
import app.account.verify.ui.view.PasswordLoginView;
import app.login.core.utils.EventTracker;
import login.net.callback.ResponseCallback;
import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.base.net.pojo.request.SignInByPasswordParam;
import com.dalterio.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.dalterio.unifylogin.utils.LoginState;

public class PasswordLoginPresenter extends LoginBasePresenter<PasswordLoginView> implements
    PasswordLoginContract {

  private static final int MODE_AUTO_LOGIN = 1;
  private static final int MODE_FACE_LOGIN = 2;
  private static final int MODE_NOT_SUPPORTED = 0;

  public boolean autoLoginPending = false;

  /**
   * loginMode decides what switchMode does; with the default of 0, switchMode does nothing.
   */
  public int loginMode = MODE_NOT_SUPPORTED;

  public PasswordLoginPresenter(PasswordLoginView view, Context context) {
    super(view, context);
  }

  @Override
  public void onViewCreated() {
    super.onViewCreated();
    // When auto login is off, the button text passed to the view stays null.
    String switchLoginText = null;
    if (LoginSettings.isAutoLogin()) {
      loginMode = MODE_AUTO_LOGIN;
      switchLoginText = context.getString(
          LoginUnifyStringIds.login_unify_login_by_code);
    }
    view.setLoginButtonText(switchLoginText);
  }

  @Override
  public void login(String password) {
    view.showLoading(null);
    // The scene is set before the param is built, since the param reads it through getScene(). A
    // retry from onResume sets it again too.
    setScene(LoginScene.SCENE_PWD_LOGIN);
    messenger.setPassword(password);

    SignInByPasswordParam param = new SignInByPasswordParam(context, getScene())
        .setCell(messenger.getCell())
        .setPassword(messenger.getPassword());

    NetworkClient.getInstance(context).send(param,
        new ResponseCallback<BaseLoginSuccessResponse>(view, false) {
      @Override
      public boolean isSuccessful(BaseLoginSuccessResponse response) {
        switch (response.errno) {
          case 0:
            handleLoginResponse(response);
            break;
          case 41002:
            view.dismissLoading();
            // The messenger state is cleared and the cell becomes the prompt before the captcha
            // state is entered.
            messenger.setState(null);
            messenger.setPrompt(messenger.getCell());
            switchState(LoginState.STATE_CAPTCHA);
            // 验证码通过后需要重新登录
            autoLoginPending = true;
            break;
          case 41020:
            view.dismissLoading();
            // An empty string resets the field's error; for 41020 the server text is shown as a
            // toast instead, and the reply counts as handled.
            view.setPasswordError("");
            view.showToast(response.errmsg);
            break;
          default:
            view.dismissLoading();
            // 刷新错误信息
            view.setPasswordError("");
            EventTracker
                loginTracker = new EventTracker("tone_p_x_login_fail_sw");
            loginTracker.addParam("errno", response.errno);
            loginTracker.send();
            // Only unlisted errnos return false and hand the reply on to ResponseCallback.
            return false;
        }
        return true;
      }
    });
  }

  @Override
  public void switchMode() {
    switch (loginMode) {
      case MODE_AUTO_LOGIN:
        setScene(LoginScene.SCENE_CODE_LOGIN);
        switchState(LoginState.STATE_CODE);
        new EventTracker("tone_p_x_login_pw_sms_ck").send();
        break;
      case MODE_FACE_LOGIN:
        setScene(LoginScene.SCENE_FACE_LOGIN);
        switchState(LoginState.STATE_PRE_FACE);
        EventTracker.trackEvent("tone_p_x_login_face_ck");
        break;
      default:
        break;
    }
  }

  @Override
  public void onResume() {
    // For example, after a captcha request sets the flag, with the captcha page loaded and the
    // saved password "x", login("x") runs again. If the page has not loaded, no retry happens, but
    // the flag is still reset below.
    if (autoLoginPending && CaptchaPage.captchaLoaded && !TextUtils.isEmpty(messenger.getPassword())) {
      // 验证码通过后用已保存的密码重新登录
      login(messenger.getPassword());
    }
    autoLoginPending = false;
  }

  @Override
  public void onForgetPassword() {
    // Forgotten passwords reuse the code state under a different scene.
    setScene(LoginScene.SCENE_FORGETPWD);
    switchState(LoginState.STATE_CODE);
  }
}
