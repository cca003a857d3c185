/*
 * Submits a phone-number change once the user has entered the code sent to the new number.
 * submitChange copies the typed code into the shared messenger, then sends the old and new number,
 * the new code, the new code type and the account token, and the server errno picks the next step.
 * onVerify and the confirm button of the change dialog both call submitChange with tracking off.
 * The code-type setter, the phone-number getter and the input-type getter all use the messenger's
 * new-number fields, so the inherited sendCode sends to the new number and records its type.
 */
package app.account.verify;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.login.ui.ids.LoginUnifyStringIds;
import app.account.verify.ui.view.CellCodeView;

import app.login.core.account.AccountManager;
import app.login.core.utils.EventTracker;
import app.login.core.utils.LinkOpener;
import app.login.core.base.net.NetworkClient;

import com.dalterio.unifylogin.base.net.pojo.request.ChangeCellParam;
import com.dalterio.unifylogin.base.net.pojo.response.ChangeCellResponse;
import com.dalterio.unifylogin.utils.LoginState;

import login.net.callback.ResponseCallback;

public class ChangeCellPresenter extends CodePresenter {

    public ChangeCellPresenter(CellCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitChange(final boolean track, final boolean needDialog) {
        view.showProgress(null);
        // The code must be stored first, because the request below reads it back through
        // messenger.getNewCode().
        messenger.setNewCode(view.getCode());
        ChangeCellParam param = new ChangeCellParam(context, getScene())
                .setCell(messenger.getCell())
                .setNewCell(messenger.getNewCell())
                .setNewCode(messenger.getNewCode())
                .setNewCodeType(messenger.getNewCodeType())
                .setToken(AccountManager.getInstance().getToken());

        NetworkClient.getInstance(context).send(param, new ResponseCallback<ChangeCellResponse>(view) {

            @Override
            public boolean isSuccessful(ChangeCellResponse response) {
                view.dismissLoading();
                // Tracked submissions report the raw errno before any branching.
                if (track) {
                    EventTracker tracker = new EventTracker("tone_p_x_real_name_auth_result_sw");
                    tracker.put("errno", response.errno);
                    tracker.send();
                }
                int errno = response.errno;
                // errno 0 saves the new number into AccountManager and closes with RESULT_OK.
                // 41017 shows the confirm dialog with response.text, or errmsg when text is empty.
                // 41000 returns to STATE_CODE. 41003 opens a link for the old number, but only on
                // untracked calls. Each listed code returns true, and any other errno re-enables
                // retry and returns false.
                switch (errno) {
                    case 0:
                        AccountManager.getInstance().setCell(messenger.getNewCell());
                        view.finishFlow(Activity.RESULT_OK);
                        return true;
                    case 41017:
                        showChangeCellDialog(TextUtils.isEmpty(response.text) ? response.errmsg : response.text);

                        return true;
                    case 41000:
                        setState(LoginState.STATE_CODE);
                        return true;
                    case 41003:
                        // With track true, 41003 leaves the screen as it is and still returns true
                        // without re-enabling retry.
                        if (!track) {
                            LinkOpener.openLink(view.getHostActivity(), messenger.getCell());
                            new EventTracker("tone_p_x_real_name_auth_sw").send();
                        }

                        return true;
                }

                view.enableRetry();

                return false;
            }
        });

    }

    @Override
    public void setCodeType(int codeType) {
        // Writes the new-number code type, so the setCodeType call in the inherited sendCode
        // success path updates the value that submitChange sends and getInputType returns.
        messenger.setNewCodeType(codeType);
    }

    @Override
    public void onVerify() {
        submitChange(false, true);
    }

    /**
     * Confirm resubmits untracked, which goes back through the same errno switch. Cancel only
     * re-enables retry, and the dialog has no title.
     */
    public final void showChangeCellDialog(final String text) {
        view.showDialog(null,
                text,
                context.getString(LoginUnifyStringIds.login_unify_dialog_change_btn),
                context.getString(LoginUnifyStringIds.login_unify_str_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitChange(false, false);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.enableRetry();
                    }
                });
    }

    @Override
    public String getPhoneNumber() {
        // Points the inherited sendCode at the new number.
        return messenger.getNewCell();
    }

    @Override
    public int getInputType() {
        return messenger.getNewCodeType();
    }

}
