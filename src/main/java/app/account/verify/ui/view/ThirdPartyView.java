/*
 * Screen that shows the AuthListResponse.Auth entries fetched for third-party binding.
 */
package app.account.verify.ui.view;

import java.util.List;

import app.login.fragment.callback.LoginFragmentView;
import com.dalterio.unifylogin.base.net.pojo.response.AuthListResponse;

public interface ThirdPartyView extends LoginFragmentView {
    void showAuthList(List<AuthListResponse.Auth> authList);
}
