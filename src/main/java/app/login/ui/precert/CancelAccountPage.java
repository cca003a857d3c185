/*
 * Shows the account-cancellation screen: the presenter fills a list with the server's delete
 * contents and sets the button and warning texts through the view methods. Pressing confirm asks
 * the presenter to proceed and reports a click event. When the presenter calls showCancelDialog,
 * confirming the dialog hands control back to the presenter to carry out the deletion. The page
 * reports itself as the cancel state and builds its own CancelAccountPresenter.
 */
package app.login.ui.precert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.login.fragment.LoginBaseFragment;
import app.login.core.page.adapter.PromptContentAdapter;
import app.account.verify.ui.view.CancelAccountView;
import app.login.core.utils.EventTracker;
import app.account.verify.CancelAccountPresenter;
import app.account.verify.contract.CancelAccountContract;
import app.login.lib.base.res.R;

import com.dalterio.unifylogin.base.net.pojo.entity.PromptContent;
import com.dalterio.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.dalterio.unifylogin.utils.LoginState;

import java.util.ArrayList;
import java.util.List;

/**
 * 注销账号页面
 */
public class CancelAccountPage extends LoginBaseFragment<CancelAccountContract>
        implements CancelAccountView {

    /**
     * Set in createView; the setters below check for null, so calls made before the view exists
     * are ignored.
     */
    public ListView listView;
    public PromptContentAdapter adapter;
    public Button confirmButton;
    public TextView warnText;

    @Override
    public boolean useScrollView() {
        return false;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the caller adds the returned view to the parent.
        View view = inflater.inflate(R.layout.login_unify_fragment_cancel, parent, false);
        listView = view.findViewById(R.id.ls_des);
        confirmButton = view.findViewById(R.id.btn_next);
        // messageView is an inherited field; it is filled here so the base class can show the
        // subtitle on this layout.
        messageView = view.findViewById(R.id.tv_sub_title);
        warnText = view.findViewById(R.id.tv_warn);
        return view;
    }

    @Override
    public void showDeleteContents(List<DeleteAccountResponse.DeleteContent> contentList) {
        // A null or empty list leaves the list view untouched, so it keeps any adapter set by an
        // earlier call.
        if (null != contentList && contentList.size() > 0) {
            List<PromptContent> promptContentList = new ArrayList<>();
            for (DeleteAccountResponse.DeleteContent content : contentList) {
                // Copies message, tag and type of each server item into the PromptContent type
                // that the shared adapter displays, in the same order.
                promptContentList.add(new PromptContent().setMsg(content.getMsg())
                        .setTag(content.getTag()).setType(content.getType()));
            }
            // A new adapter is built on every non-empty call and replaces the previous one.
            adapter = new PromptContentAdapter(appContext, promptContentList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CANCEL;
    }

    @Override
    public void setConfirmText(String text) {
        if (null != confirmButton) {
            confirmButton.setText(text);
        }
    }

    @Override
    public void initData() {
        // Relies on createView having run, because confirmButton is used without a null check.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onConfirmClicked();
                // Reported after the presenter call, so the event is sent even if the presenter
                // moves to another page.
                new EventTracker("tone_p_x_login_confm_ck").report();
            }
        });
    }

    @Override
    public void setWarnText(String str) {
        if (null != warnText) {
            warnText.setText(str);
        }
    }

    @Override
    public void showCancelDialog() {
        // Title, message, delete label and cancel label come from string resources; only the
        // delete button gets a listener, and the second listener is null.
        showDialog(getString(R.string.login_unify_str_confirm_cancel_title),
                getString(R.string.login_unify_str_confirm_cancel), getString(R.string
                        .login_unify_str_dialog_delete_btn), getString(R.string
                        .login_unify_str_cancel_btn), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion starts only from this dialog button, not from the confirm
                        // button directly.
                        presenter.onDeleteConfirmed();
                    }
                }, null);
    }

    @Override
    public CancelAccountContract createPresenter() {
        // Built with this page as its view, so the presenter calls back into the methods above.
        return new CancelAccountPresenter(this, appContext);
    }
}
