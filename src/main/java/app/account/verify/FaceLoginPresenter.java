/*
 * Sends a face sign-in request carrying the session id, cell, code type and code from the shared
 * messenger. ResponseCallback calls the isSuccessful hook, which finishes login through
 * handleLoginResponse on errno 0. Any other errno clears the input and returns false, leaving the
 * remaining failure handling to ResponseCallback.
 */
package app.account.verify;

import android.content.Context;

import app.login.core.base.net.NetworkClient;
import app.account.verify.ui.view.CellCodeView;
import login.net.callback.ResponseCallback;
import com.dalterio.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.dalterio.unifylogin.base.net.pojo.response.SignInByFaceResponse;

public class FaceLoginPresenter extends CodePresenter {

  public FaceLoginPresenter(CellCodeView view, Context context) {
    super(view, context);
  }

  @Override
  public void onVerify() {
    view.showLoading(null);
    messenger.setCell(view.getPhone());

    SignInByFaceParam param = new SignInByFaceParam(context, getScene())
        .setSessionId(messenger.getSessionId())
        .setCell(messenger.getCell())
        .setCodeType(messenger.getCodeType())
        .setCode(messenger.getCode());

    view.showLoading(null);
    NetworkClient.getInstance(context).send(param, new ResponseCallback<SignInByFaceResponse>(view) {
      @Override
      public boolean isSuccessful(SignInByFaceResponse response) {
        if (response.errno == 0) {
          handleLoginResponse(response);
          return true;
        }
        // Only failures clear the input.
        view.clearInput();
        return false;
      }
    });
  }
}
