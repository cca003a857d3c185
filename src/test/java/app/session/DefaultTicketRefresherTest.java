/*
 * Signs in, backdates the stored refresh time past three days, then calls the refresh that
 * LoginFacade.init would and waits for AccountManager's token to change. It finishes by checking
 * that RefreshTicketManager no longer treats the token as expired.
 */
package app.session;

import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;

import app.login.core.account.AccountManager;
import app.login.facade.LoginFacade;

import com.dalterio.psnger.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Token refresh at start: LoginFacade.init hands a signed-in user's stale token to the server for a new one. */
@RunWith(RobolectricTestRunner.class)
public class DefaultTicketRefresherTest {

    @Test
    public void startRenewsATokenOlderThanThreeDays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.signIn("13800000021");
        AccountManager account = AccountManager.getInstance();
        String issued = account.getToken();
        // 259_200_001 ms is three days (3 × 24 × 3600 × 1000 = 259,200,000) plus one, so the token
        // is just past the limit; commit writes synchronously before the refresher reads it.
        app.getSharedPreferences("login_account", Context.MODE_PRIVATE).edit()
                .putLong("refresh_time", System.currentTimeMillis() - 259_200_001L).commit();

        LoginFacade.getUiDelegate().refresh(app); // as LoginFacade.init does after the initializer
        // The renewal goes to the server asynchronously, so the token is polled until it differs
        // from the one issued at sign-in.
        waitFor("token renewed", 0, () -> !issued.equals(account.getToken()));
        assertNotEquals(null, account.getToken());
        assertFalse(new RefreshTicketManager().isTokenExpired());
    }
}
