/*
 * Starts phone login in two ways. onPluginSelected shows loading, launches either the operator
 * view or a third-party plugin, and dismisses loading after five seconds on a timer. submit
 * requires the terms checkbox, stores the phone in the shared messenger and sends a gatekeeper
 * query. On errno 0, the reply's data chooses code or password login and supplies the user type,
 * role, email and credential to store. Any other errno records an event and shows the server
 * message.
 */
package app.account.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.account.verify.contract.PhoneLoginContract;
import app.login.core.account.AccountManager;
import app.login.core.base.callback.NetCallback;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.facade.LoginSettings;
import app.login.ui.ids.LoginUnifyStringIds;
import app.account.verify.ui.view.PhoneLoginView;
import app.login.core.utils.EventTracker;
import app.login.core.util.Logger;
import app.login.view.CmccLoginView;
import app.plugin.ActivityPlugin;
import app.plugin.PluginRegistry;
import app.plugin.ThirdPartyLoginCallback;
import app.plugin.view.ViewPluginCallback;
import com.dalterio.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.dalterio.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.dalterio.unifylogin.utils.LoginState;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneLoginPresenter extends LoginBasePresenter<PhoneLoginView> implements
    PhoneLoginContract {

  public PhoneLoginPresenter(PhoneLoginView view, Context context) {
    super(view, context);
  }

  @Override
  public void onPluginSelected(ActivityPlugin plugin) {
    // A null plugin does nothing; no loading is shown.
    if (plugin == null) {
      return;
    }
    view.showLoading(null);
    // 对运营商处理
    if ("Operator".equals(plugin.name())) {
      startOperator();
    } else {
      startPlugin(plugin);
    }

    // Loading is dismissed 5000 ms later whatever the plugin does. The Handler moves that
    // dismissal from the Timer's background thread to the thread whose Looper the Handler was
    // bound to when created here.
    Timer dismissTimer = new Timer();
    final Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        view.dismissLoading();
      }
    };
    dismissTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        Message msg = new Message();
        // handleMessage does not read what, so any message dismisses loading.
        msg.what = 1;
        handler.sendMessage(msg);
        // Its one task done, the timer's thread ends.
        dismissTimer.cancel();
      }
    }, 5000);
  }

  public final void startPlugin(final ActivityPlugin plugin) {
    plugin.start(view.getHostActivity(),
        new ThirdPartyLoginCallback() {
      
        });
  }

  public final void startOperator() {
    // The view is shown through PluginRegistry.getCurrentPlugin(), not through the plugin passed
    // to onPluginSelected.
    PluginRegistry.getCurrentPlugin().show(view.getHostActivity(), new CmccLoginView(view.getHostActivity()),
        new ViewPluginCallback() {
    });
  }

  @Override
  public void submit() {
    if (!view.isLawChecked()) {
      // The message is formatted with LoginSettings.getToken() as its argument, and the 《 and 》
      // brackets are removed before it is shown.
      String lawCheck =
          context.getString(LoginUnifyStringIds.login_unify_need_check_law,
              LoginSettings.getToken());
      if (lawCheck != null) {
        lawCheck = lawCheck.replace("《", "").replace("》", "");
        view.showToast(lawCheck);
      } else {
        view.showToast(
            context.getString(LoginUnifyStringIds.login_unify_need_check_law,
                LoginSettings.getToken()));
      }
      Logger.log("LoginPhonePresenter lawCheckbox is not selected");
      new EventTracker("tone_p_x_law_confm_sw").send();
      return;

    }
    // Nothing is sent until the checkbox is ticked; an unticked box only shows the toast, logs and
    // records an event.
    view.showLoading(null);
    messenger.setPhone(view.getPhone());

    // The phone is stored in the messenger first because the param reads the cell back from it.
    GateKeeperParam param = new GateKeeperParam(context, getScene())
        .setCell(messenger.getCell());
    NetworkClient.getInstance(context).send(param, new NetCallback<GateKeeperResponse>() {
      @Override
      public void onResponse(GateKeeperResponse response) {
        // Loading is dismissed before the null check, so every reply clears it.
        view.dismissLoading();
        if (response == null) {
          view.showToast(context.getResources().getString(LoginUnifyStringIds.login_unify_net_error));
          return;
        }

        EventTracker loginTracker = null;
        switch (response.errno) {
          case 0:
            // 登录方式，1-验证码，2-密码
            AccountManager.getInstance().setUserType(response.getData().usertype);
            AccountManager.getInstance().setRole(response.getData().role);
            // A loginType other than 1 or 2 leaves the state unchanged, but the email and
            // credential are still stored.
            if (response.getData().loginType == 1) {
              switchState(LoginState.STATE_CODE);
            } else if (response.getData().loginType == 2) {
              switchState(LoginState.STATE_PASSWORD);
            }
            messenger.setEmail(response.email);
            messenger.setCredential(response.credential);
            break;
          default:
            // Failures record the errno under a phone-check event before the message is shown.
            loginTracker = new EventTracker("tone_p_x_login_phone_check");
            loginTracker.addParam("errno", response.errno);
            loginTracker.send();
            String msg =
                !TextUtils.isEmpty(response.errmsg) ? response.errmsg : context.getResources()
                    .getString(LoginUnifyStringIds.login_unify_net_error);
            view.showToast(msg);
        }
      }

      @Override
      public void onFailure(IOException exception) {
        view.dismissLoading();
        view.showToast(context.getResources().getString(LoginUnifyStringIds.login_unify_net_error));
      }
    });
  }
}
