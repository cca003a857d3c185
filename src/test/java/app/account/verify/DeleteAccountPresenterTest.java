/*
 * Exercises account deletion from the settings screen. Each test signs in, opens SettingActivity,
 * and uses closeAccount to tap its close-account row and build the CancelActivity that the tap
 * starts. The first test goes through the warning, the confirm dialog and the SMS code. It then
 * checks the session, the server's lookup of the number and the next started activity. The second
 * test places an order through the server API first, so the page shows a blocking reason instead
 * and the account survives. tearDown clears the shared AccountManager.
 */
package app.account.verify;

import static app.account.verify.LoginFlow.enterCode;
import static app.account.verify.LoginFlow.pageOf;
import static com.dalterio.psnger.app.TestSupport.text;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.login.core.account.AccountManager;
import app.login.facade.LoginFacade;
import app.login.lib.base.res.R;
import app.login.ui.precert.CancelAccountPage;
import app.login.ui.precert.CodeLoginPage;

import com.dalterio.psnger.app.TestSupport;
import com.dalterio.psnger.business.sidebar.SettingActivity;
import com.dalterio.unifylogin.entrance.CancelActivity;
import com.dalterio.unifylogin.entrance.OneLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Delete account from the settings page: what it means, the confirm dialog, the SMS code, then the app signs out. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountPresenterTest {

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
    }

    /**
     * Full deletion path: warning page, confirm dialog, SMS code, then sign-out. The result is
     * checked locally, on the server and by which activity is launched next.
     */
    @Test
    public void closeAccountRowDeletesAccountAndSignsOut() throws Exception {
        String cell = "13800000046";
        TestSupport.signIn(cell);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CancelActivity a = closeAccount(settings);
        // The application is kept here for the shadowOf lookup of the next started activity at the
        // end.
        android.app.Application app = RuntimeEnvironment.getApplication();

        CancelAccountPage page = pageOf(a, CancelAccountPage.class);
        waitFor("warning", 0, () -> text(page.getView(), R.id.tv_warn).equals("Deleting cannot be undone."));
        assertEquals("Delete", text(page.getView(), R.id.btn_next));
        // The page's Next button and the dialog's confirm button are both labelled "Delete". The
        // first tap opens the dialog, and tapText then presses its button.
        page.getView().findViewById(R.id.btn_next).performClick();
        TestSupport.tapText("Delete");
        pageOf(a, CodeLoginPage.class);
        enterCode(a, cell);
        waitFor("app signed out", 2000, settings::isFinishing);
        assertTrue(a.isFinishing());
        assertFalse(LoginFacade.getSession().isValid());
        // After deletion, the server's identity lookup of the number answers 41009, the same
        // no-account code the change-number tests rely on.
        assertTrue(TestSupport.post("/login/identity/get", "{\"cell\":\"" + cell + "\"}").contains("41009"));
        // closeAccount already took the CancelActivity intent off Robolectric's started-activity
        // queue, so the next intent is the one started by the sign-out.
        assertEquals(OneLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** With a trip in progress (41006) the page shows why, and its button closes the flow; the account stays. */
    @Test
    public void tripInProgressKeepsTheAccount() throws Exception {
        String cell = "13800000060";
        TestSupport.signIn(cell);
        String token = AccountManager.getInstance().getToken();
        // The coordinates and token form one query string, shared by the estimate call and the
        // order call, so the order matches the estimate.
        String where = "from_lat=39.9&from_lng=116.39&to_lat=39.95&to_lng=116.45&token=" + token;
        String estimate = TestSupport.post("/api/v1/passenger/pMultiEstimatePrice/index?" + where, "{}");
        // The regex keeps only the first estimate_id value from the JSON. If no estimate_id
        // matches, replaceAll leaves the whole response as id.
        String id = estimate.replaceAll(".*?\"estimate_id\":\"([^\"]+)\".*", "$1");
        // Creating the order from that estimate is what leaves a trip in progress for this
        // account.
        TestSupport.post("/api/v1/passenger/pNewOrder/index?estimate_id=" + id + "&" + where, "{}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CancelActivity a = closeAccount(settings);
        CancelAccountPage page = pageOf(a, CancelAccountPage.class);
        waitFor("reason", 0, () -> text(page.getView(), R.id.tv_warn).equals("Finish your trip first.")
                && TestSupport.contains(page.getView(), "You have a trip in progress."));
        page.getView().findViewById(R.id.btn_next).performClick();
        waitFor("closed", 0, a::isFinishing);
        // Because SettingActivity is not finishing, the app did not sign out.
        assertFalse(settings.isFinishing());
        assertTrue(LoginFacade.getSession().isValid());
    }

    /** The settings page's "close account" row (with a network), and the delete-account activity it starts. */
    private static CancelActivity closeAccount(SettingActivity settings) {
        // An active, connected Wi-Fi network is set on the shadow ConnectivityManager before the
        // row is clicked. The intent the click started is then taken from the shadow application
        // and built into a CancelActivity through setup().
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        settings.findViewById(com.huaweitravel.aiyowei.R.id.btn_close_account).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CancelActivity.class, started).setup().get();
    }
}
