/*
 * Refreshes the account token, but only when the last refresh is more than three days old.
 * refreshToken checks isTokenExpired first and then sends the current token. On errno 0 with a
 * non-empty token it stores the new value and passes it to every registered TokenListener. A null
 * response, another errno, an empty token or an IOException leaves the stored token unchanged.
 */
package app.session;

import android.content.Context;
import android.text.TextUtils;

import app.listener.LoginCallbacks;
import app.listener.TokenListener;

import app.login.core.base.net.NetworkClient;
import app.login.core.base.callback.NetCallback;
import app.login.core.account.AccountManager;
import app.login.core.util.Logger;

import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.base.net.pojo.request.RefreshTokenParam;
import com.dalterio.unifylogin.base.net.pojo.response.RefreshTokenResponse;

import java.io.IOException;

public class RefreshTicketManager {
    public static String TAG = "RefreshTicketManager";

    public static String getTag() {
        return TAG;
    }

    public void refreshToken(Context context) {
        // A token that has not expired skips the network call entirely.
        if (!isTokenExpired()) {
            return;
        }
        Logger.log(TAG + " refreshToken() ");

        RefreshTokenParam param = new RefreshTokenParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum())
                .setToken(AccountManager.getInstance().getToken());

        NetworkClient.getInstance(context).send(param, new NetCallback<RefreshTokenResponse>() {

            @Override
            public void onSuccess(RefreshTokenResponse response) {
                if (response == null) {
                    return;
                }

                switch (response.errno) {
                    case 0:
                        String ticket = response.getData().token;
                        if (!TextUtils.isEmpty(ticket)) {
                            Logger.log(RefreshTicketManager.getTag() + " refreshToken() success");
                            AccountManager.getInstance().setToken(ticket);
                            if (LoginCallbacks.getTokenListeners() != null) {
                                for (TokenListener listener : LoginCallbacks.getTokenListeners()) {
                                    // Listeners get the value read back from AccountManager after
                                    // setToken, not the response field directly.
                                    listener.onToken(AccountManager.getInstance().getToken());
                                }
                            }
                        }
                        break;
                }

            }

            @Override
            public void onFailure(IOException e) {
                Logger.log(RefreshTicketManager.getTag() + " refreshToken() onFailure");
                e.printStackTrace();
            }
        });
    }

    /**
     * The bound is 3 × 24 × 3600 × 1000 ms. With the last refresh at 0, a clock of exactly
     * 259200000 is not yet expired because the comparison is strict, while 259200001 is.
     */
    public final boolean isTokenExpired() {
        // expired once the last refresh is more than three days old
        return (System.currentTimeMillis()
                - AccountManager.getInstance().getLastRefreshTime())
                > 259200000L;
    }
}
