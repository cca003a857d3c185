/*
 * Screen driven by CancelAccountPresenter. It lists the delete contents from either reply branch,
 * sets the warning and confirm texts, and opens the cancel dialog.
 */
package app.account.verify.ui.view;

import java.util.List;

import app.login.fragment.callback.LoginFragmentView;
import com.dalterio.unifylogin.base.net.pojo.response.DeleteAccountResponse;

public interface CancelAccountView extends LoginFragmentView {
    void showDeleteContents(List<DeleteAccountResponse.DeleteContent> contentList);

    void setConfirmText(String text);

    void setWarnText(String text);

    void showCancelDialog();
}
