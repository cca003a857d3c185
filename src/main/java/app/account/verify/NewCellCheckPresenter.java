/*
 * Compares a typed new phone number with the cell already in the shared messenger. When they
 * differ, it sends a change-cell request with the token from AccountManager. The reply's errno
 * picks the next state. For 41018 and 41023, the server prompt is stored and the flow moves to the
 * confirm-snatch or set-cell-error state. For 41019, it moves to the new-code state. Any other
 * errno returns false so that ResponseCallback handles it.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;

import app.account.verify.contract.ChangeCellContract;
import app.login.core.account.AccountManager;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.ui.ids.LoginUnifyStringIds;
import app.account.verify.ui.view.ChangeCellView;
import login.net.callback.ResponseCallback;
import login.ui.phone.PhoneNumberFormatter;
import com.dalterio.unifylogin.base.net.pojo.request.ChangeCellParam;
import com.dalterio.unifylogin.base.net.pojo.response.ChangeCellResponse;
import com.dalterio.unifylogin.utils.LoginState;

public class NewCellCheckPresenter extends LoginBasePresenter<ChangeCellView> implements ChangeCellContract {

  public NewCellCheckPresenter(ChangeCellView view, Context context) {
    super(view, context);
  }

  @Override
  public void checkNewPhone() {
    // Stops before any request when the messenger cell is empty or equals the typed number with
    // spaces removed.
    if (TextUtils.isEmpty(messenger.getCell()) || messenger.getCell()
        .equals(PhoneNumberFormatter.removeSpaces(view.getPhoneNumber()))) {
      // For example, a messenger cell of "5551234" and a typed "555 1234" compare equal after
      // spaces are removed, so this error shows. An empty messenger cell gives the same error.
      view.showErrorRes(LoginUnifyStringIds.login_unify_old_new_cell_consistent);
      return;
    }

    view.showLoading(null);
    // The typed number, with spaces removed, goes into the shared params as the new cell.
    messenger.setNewPhone(PhoneNumberFormatter.removeSpaces(view.getPhoneNumber()));
    // The new cell is read from the messenger, so setNewPhone must run before the param is built.
    ChangeCellParam param = new ChangeCellParam(context, getScene())
        .setCell(messenger.getCell())
        .setNewCell(messenger.getNewCell())
        .setToken(AccountManager.getInstance().getToken());
    NetworkClient.getInstance(context).send(param, new ResponseCallback<ChangeCellResponse>(view) {
      @Override
      public boolean isSuccessful(ChangeCellResponse response) {
        // Loading is dismissed before the switch, so every errno, handled or not, clears it.
        view.dismissLoading();
        switch (response.errno) {
          case 41018:
            // getData() is read only for 41018 and 41023; the 41019 branch never touches it.
            messenger.setPrompt(response.getData().prompt);
            switchState(LoginState.STATE_CONFIRM_SNATCH);
            return true;
          case 41019:
            switchState(LoginState.STATE_NEW_CODE);
            return true;
          case 41023:
            messenger.setPrompt(response.getData().prompt);
            switchState(LoginState.STATE_SETCELL_ERROR);
            return true;
          default:
            break;
        }
        return false;
      }
    });
  }
}
