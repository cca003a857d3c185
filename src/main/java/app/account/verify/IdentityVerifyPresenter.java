/*
 * Handles identity certification. openCertification opens a web page with the current account
 * token, a two-letter language code and the messenger's cell. queryIdentityStatus asks the server
 * for the certification status and moves the flow on when it reports status 0. lastRequestTime is
 * the presenter's only state of its own, and it is used to drop repeated opens.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;

import app.login.ui.ids.LoginUnifyStringIds;
import app.country.info.CountryInfo;
import app.country.CountryManager;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.fragment.callback.LoginFragmentView;
import app.account.verify.contract.IdentityVerifyContract;
import app.login.core.account.AccountManager;
import app.login.core.utils.LinkOpener;
import app.login.core.util.Logger;
import login.net.callback.ResponseCallback;
import com.dalterio.unifylogin.base.net.pojo.request.SimpleParam;
import com.dalterio.unifylogin.base.net.pojo.response.IdentityStatusResponse;

public class IdentityVerifyPresenter extends LoginBasePresenter<LoginFragmentView>
        implements IdentityVerifyContract {

    /**
     * Millisecond timestamp of the last accepted openCertification call; it starts at 0, so the
     * first call always passes the 500 ms check.
     */
    public long lastRequestTime = 0;

    public IdentityVerifyPresenter(LoginFragmentView view, Context context) {
        super(view, context);
    }

    @Override
    public void openCertification(String url) {
        // An empty or null url shows a network error toast and logs it, without touching
        // lastRequestTime.
        if (TextUtils.isEmpty(url)) {
            view.showToastRes(LoginUnifyStringIds.login_unify_net_error);
            Logger.log(tag + "openCertification() url is empty");
            return;
        }

        // avoid double click
        if (System.currentTimeMillis() - lastRequestTime < 500) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        // language stays empty when no current country is known; longer codes are cut to their
        // first two characters, so "en-US" becomes "en", while codes of two characters or fewer
        // are kept as they are.
        String language = "";
        CountryInfo item = CountryManager.getCurrentCountry();
        if (item != null) {
            language = item.getLanguage();
            if (!TextUtils.isEmpty(language) && language.length() > 2) {
                language = language.substring(0, 2);
            }
        }

        // 打开H5页面
        LinkOpener.open(view.getHostActivity(), url, AccountManager.getInstance().getToken(), language,
                messenger.getCell());
    }

    @Override
    public void queryIdentityStatus() {
        view.showProgress(null);
        SimpleParam param = new SimpleParam(context, getScene())
                .setTicket(AccountManager.getInstance().getToken());
        NetworkClient.getInstance(context).send(param, new ResponseCallback<IdentityStatusResponse>(view) {
            @Override
            public boolean isSuccessful(IdentityStatusResponse response) {
                // Only errno 0 counts as handled; within that, only status 0 moves on through
                // goNext, and any other status leaves the page as it is.
                if (response.errno == 0) {
                    if (response.status == 0) {
                        goNext();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
