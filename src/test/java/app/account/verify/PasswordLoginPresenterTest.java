package app.account.verify;

import static app.account.verify.LoginFlow.enter;
import static app.account.verify.LoginFlow.pageOf;
import static com.dalterio.psnger.app.TestSupport.toasted;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.login.core.account.AccountManager;
import app.login.facade.LoginSettings;
import app.login.lib.base.res.R;
import app.login.ui.precert.CaptchaPage;
import app.login.ui.precert.CodeLoginPage;
import app.login.ui.precert.PasswordLoginPage;
import app.payment.PushManager;

import com.dalterio.unifylogin.entrance.OneLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-in by password, with the captcha the server asks for after a wrong one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginPresenterTest {

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        PushManager.INSTANCE.disconnect();
    }

    /** A user with a password gets the password page; a wrong one is refused, then the captcha, then the retry signs in. */
    @Test
    public void wrongPasswordThenCaptchaThenRetrySignsIn() throws Exception {
        String cell = "13800000042";
        OneLoginActivity a = toPasswordPage(cell);
        assertEquals(View.GONE, a.findViewById(R.id.tv_unify_login_change_way).getVisibility());

        enter(a, R.id.et_unify_login_input_password, "wrong");
        waitFor("wrong password", 0, () -> toasted("Wrong phone number or password"));
        enter(a, R.id.et_unify_login_input_password, "secret1");
        pageOf(a, CaptchaPage.class);
        waitFor("captcha dialog", 0, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("signed in", 0, a::isFinishing);
        assertEquals(cell, AccountManager.getInstance().getCell());
        assertFalse(AccountManager.getInstance().getToken().isEmpty());
    }

    /** With auto login on, the password page links to signing in with a code. */
    @Test
    public void autoLoginLinksToTheCodePage() throws Exception {
        LoginSettings.autoLogin = true;
        try {
            OneLoginActivity a = toPasswordPage("13800000061");
            TextView link = a.findViewById(R.id.tv_unify_login_change_way);
            assertTrue(link.isShown());
            assertEquals(a.getString(R.string.login_unify_login_by_code), link.getText().toString());
            link.performClick();
            pageOf(a, CodeLoginPage.class);
        } finally {
            LoginSettings.autoLogin = false;
        }
    }

    /** A user with the password "secret1" enters the number (agreement checked): the login activity on the password page. */
    private static OneLoginActivity toPasswordPage(String cell) throws Exception {
        LoginFlow.userWithPassword(cell, "secret1");
        OneLoginActivity a = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.cb_law)).setChecked(true);
        enter(a, R.id.et_phone, cell);
        pageOf(a, PasswordLoginPage.class);
        return a;
    }
}
