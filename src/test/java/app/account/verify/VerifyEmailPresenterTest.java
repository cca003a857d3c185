/*
 * Walks the forgot-password path in one Robolectric test: a user with a known password, then the
 * phone number, the forget link, the SMS code and a new password. It then checks both the local
 * account and a server sign-in with the new password. The teardown clears AccountManager and
 * disconnects PushManager.INSTANCE, both shared singletons that would otherwise carry into later
 * tests.
 */
package app.account.verify;

import static app.account.verify.LoginFlow.enter;
import static app.account.verify.LoginFlow.enterCode;
import static app.account.verify.LoginFlow.pageOf;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.login.core.account.AccountManager;
import app.login.lib.base.res.R;
import app.login.ui.precert.CodeLoginPage;
import app.login.ui.precert.PasswordLoginPage;
import app.login.ui.precert.SetPasswordPage;
import app.payment.PushManager;

import com.dalterio.psnger.app.TestSupport;
import com.dalterio.unifylogin.entrance.OneLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgot password: the SMS code, then a new password, and the user is signed in. */
@RunWith(RobolectricTestRunner.class)
public class VerifyEmailPresenterTest {

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        PushManager.INSTANCE.disconnect();
    }

    @Test
    public void forgotPasswordByCodeSetsNewPasswordAndSignsIn() throws Exception {
        String cell = "13800000043";
        LoginFlow.userWithPassword(cell, "secret1");
        // Built and set up fully, so its first page is on screen before the checkbox and phone
        // field are used.
        OneLoginActivity a = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        ((android.widget.CheckBox) a.findViewById(R.id.cb_law)).setChecked(true);
        enter(a, R.id.et_phone, cell);
        // Because the account already has a password, the phone number leads to PasswordLoginPage,
        // and its forget link switches to the code page.
        pageOf(a, PasswordLoginPage.class).getView().findViewById(R.id.tv_unify_login_forget_password).performClick();
        pageOf(a, CodeLoginPage.class);
        enterCode(a, cell);
        pageOf(a, SetPasswordPage.class);
        enter(a, R.id.et_unify_login_set_password, "newpass2");
        // The flow's end is seen as the activity finishing, which is waited for because the server
        // calls are asynchronous.
        waitFor("signed in", 0, a::isFinishing);
        assertEquals(cell, AccountManager.getInstance().getCell());
        // The new password is checked against the server directly; an errno of 0 in the reply is
        // what counts as a successful sign-in here.
        assertTrue(TestSupport.post("/login/signin/password", "{\"cell\":\"" + cell + "\",\"password\":\"newpass2\"}")
                .contains("\"errno\":0"));
    }
}
