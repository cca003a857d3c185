/*
 * Signs in, opens SettingActivity, taps the logout row and confirms the dialog. It then checks
 * three effects: the server rejects the old token, the session is no longer valid, and the
 * application started OneLoginActivity.
 */
package app.session;

import static com.dalterio.psnger.app.TestSupport.tapText;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import app.login.core.account.AccountManager;
import app.login.facade.LoginFacade;

import com.dalterio.psnger.app.TestSupport;
import com.dalterio.psnger.business.sidebar.SettingActivity;
import com.dalterio.unifylogin.entrance.OneLoginActivity;
import com.huaweitravel.aiyowei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign off from the settings page: the server drops the token, the account is cleared, the login page opens. */
@RunWith(RobolectricTestRunner.class)
public class SignOffManagerTest {

    @Test
    public void logoutRowSignsOff() throws Exception {
        TestSupport.signIn("13800000041");
        // Read before logout, because the account is cleared afterwards and the token could no
        // longer be read.
        String token = AccountManager.getInstance().getToken();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.btn_logout).performClick();
        tapText("OK");
        // The refresh endpoint serves as a probe: once the server has dropped the token, it
        // answers "Unknown token". It is polled because the sign-off request is asynchronous.
        waitFor("token dropped", 0, () -> refresh(token).contains("Unknown token"));
        assertFalse(LoginFacade.getSession().isValid());
        // The login page is started from the application context, so the next started activity is
        // read from the application's shadow.
        assertEquals(OneLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static String refresh(String token) {
        try {
            return TestSupport.post("/login/token/refresh", "{\"token\":\"" + token + "\"}");
        } catch (Exception e) {
            // The checked exception is wrapped so refresh can be called inside the waitFor lambda,
            // which cannot throw it.
            throw new IllegalStateException(e);
        }
    }
}
