/*
 * Shows a prompt page before identity certification. setupTitleBar reads the current action's
 * config JSON for a link, a title and a list of tag/msg items, and uses them to fill the title
 * view and the list through PromptContentAdapter. createView must already have bound titleView and
 * listView, since setupTitleBar writes to both. The next button passes the stored url to the
 * identity-verify presenter and records a click event. On each resume the page asks the presenter
 * for the identity status while LinkOpener is enabled.
 */
package app.login.ui.precert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dalterio.unifylogin.base.net.pojo.entity.PromptContent;
import com.dalterio.unifylogin.base.net.pojo.response.ActionResponse;
import com.dalterio.unifylogin.utils.LoginState;

import app.login.ui.ids.LoginUnifyLayoutIds;
import app.login.ui.ids.LoginUnifyViewIds;
import app.login.fragment.ActionBaseFragment;
import app.login.core.page.adapter.PromptContentAdapter;
import app.login.core.utils.EventTracker;
import app.login.core.utils.LinkOpener;
import app.login.core.util.Logger;
import app.account.verify.IdentityVerifyPresenter;
import app.account.verify.contract.IdentityVerifyContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cert Prompt Page 认证信息提交提示页面
 */
public class PreCertificationFragment extends ActionBaseFragment<IdentityVerifyContract> {
    /**
     * Filled from the action config in setupTitleBar; stays null when there is no action or
     * config, and is passed as it is to openCertification on click.
     */
    public String url;

    public PreCertificationFragment() {
    }

    public ListView listView;
    public Button nextButton;

    @Override
    public boolean useScrollView() {
        return false;
    }

    /**
     * With no action the method returns early, leaving the title, url and list as they were. A
     * config without a "url" key sets url to optString's default instead of leaving it null.
     */
    @Override
    public void setupTitleBar() {
        super.setupTitleBar();

        ActionResponse.Action action = getAction();
        if (action == null) {
            return;
        }
        JSONObject configJson = action.config;
        Logger.log(logTag + "updateView() - configJson:" + configJson);
        if (configJson != null) {
            url = configJson.optString("url");
            titleView.setText(configJson.optString("title"));
        }
        // The list is filled only when the config has a "content" array. Without one the adapter
        // is never set and the list shows nothing.
        JSONArray content = configJson != null ? configJson.optJSONArray("content") : null;
        if (content != null) {
            List<PromptContent> contents = new ArrayList<>();
            // Entries that are not JSON objects are skipped, so the adapter can hold fewer items
            // than the array. For example, [{"tag":"a","msg":"b"}, 5] gives one item. A missing
            // tag or msg becomes optString's default.
            for (int i = 0; i < content.length(); i++) {
                JSONObject json = content.optJSONObject(i);
                if (json != null) {
                    contents.add(new PromptContent()
                            .setTag(json.optString("tag"))
                            .setMsg(json.optString("msg"))
                    );
                }
            }
            listView.setAdapter(new PromptContentAdapter(
                    appContext, contents
            ));
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LoginUnifyLayoutIds.login_unify_fragment_pre_certification,
                container, false);
        titleView = view.findViewById(LoginUnifyViewIds.tv_title);
        listView = view.findViewById(LoginUnifyViewIds.lv_des);
        nextButton = view.findViewById(LoginUnifyViewIds.btn_next);
        return view;
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_PRE_CERTIFICATION;
    }

    @Override
    public void initData() {
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCertification(url);
                new EventTracker("tone_p_x_login_confm_ck").send();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first, and only while LinkOpener reports
        // enabled.
        if (LinkOpener.isEnabled()) {
            presenter.queryIdentityStatus();
        }
    }

    @Override
    public IdentityVerifyContract createPresenter() {
        return new IdentityVerifyPresenter(this, appContext);
    }
}
