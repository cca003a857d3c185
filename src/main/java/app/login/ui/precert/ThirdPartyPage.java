/*
 * Lists the accounts of other services and binds or unbinds them. initData sets the item-click
 * handler, then asks the presenter for the list. The presenter answers through showAuthList, which
 * refills auths and the adapter rows together. A tap maps the row position back to its auth, looks
 * up the plugin for its channel, and either asks to unbind (bound) or starts a third-party login
 * (unbound).
 */
package app.login.ui.precert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.account.verify.ThirdPartyBindPresenter;
import app.account.verify.contract.ThirdPartyBindContract;
import app.account.verify.ui.view.ThirdPartyView;
import app.login.fragment.LoginBaseFragment;
import app.login.lib.base.res.R;
import app.plugin.ActivityPlugin;
import app.plugin.PluginRegistry;

import com.dalterio.unifylogin.base.net.pojo.response.AuthListResponse;
import com.dalterio.unifylogin.utils.LoginState;

/**
 * The accounts of other services bound to this one: tap a bound one to unbind it, an unbound one
 * to bind it.
 */
public class ThirdPartyPage extends LoginBaseFragment<ThirdPartyBindContract> implements ThirdPartyView {
    public ListView listView;
    /**
     * Kept in step, index for index, with the adapter rows, so a clicked position picks the
     * matching auth.
     */
    public final List<AuthListResponse.Auth> auths = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_third_party, container, false);
        titleView = view.findViewById(R.id.tv_title);
        listView = view.findViewById(R.id.lv_third_party_list);
        return view;
    }

    @Override
    public boolean useScrollView() {
        return false;
    }

    @Override
    public void initData() {
        listView.setOnItemClickListener((parent, item, position, id) -> {
            // position indexes auths directly; this works because showAuthList builds rows and
            // auths in the same loop.
            AuthListResponse.Auth auth = auths.get(position);
            ActivityPlugin plugin = PluginRegistry.findPlugin(auth.getAuthChannel());
            // Taps on a channel with no registered plugin are ignored.
            if (plugin == null) {
                return;
            }
            // State 1 means bound, the same test that adds the check mark in showAuthList; any
            // other state starts binding.
            if (auth.getState() == 1) {
                presenter.showUnbindDialog(plugin);
            } else {
                presenter.loginWithThirdParty(plugin);
            }
        });
        // Requested after the click handler is set, so rows that arrive through showAuthList are
        // clickable at once.
        presenter.fetchAuthList();
    }

    @Override
    public void showAuthList(List<AuthListResponse.Auth> authList) {
        // Clearing first makes each call replace the list; a null authList leaves both the list
        // and the adapter empty.
        auths.clear();
        List<String> rows = new ArrayList<>();
        if (authList != null) {
            for (AuthListResponse.Auth auth : authList) {
                auths.add(auth);
                // A channel "A" in state 1 is shown as "A ✓"; in any other state it is shown as
                // just "A".
                rows.add(auth.getAuthChannel() + (auth.getState() == 1 ? " \u2713" : ""));
            }
        }
        // A new adapter is built on every call, not updated in place.
        listView.setAdapter(new ArrayAdapter<>(appContext, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_THIRD_PARTY_SET;
    }

    @Override
    public ThirdPartyBindContract createPresenter() {
        return new ThirdPartyBindPresenter(this, appContext);
    }
}
