/*
 * Tests the account e-mail step of the login SDK. One test saves an e-mail while signed in and
 * proves the save by a raw server sign-in that now answers 41012. The other two tests store an
 * e-mail through the server, sign out, and drive OneLoginActivity through the SMS code to
 * VerifyEmailPage. There, code sign-in finishes straight away, while the forgot-password scene
 * goes on to SetPasswordPage. tearDown clears AccountManager and disconnects the PushManager
 * singleton after every test.
 */
package app.account.verify;

import static app.account.verify.LoginFlow.enter;
import static app.account.verify.LoginFlow.enterCode;
import static app.account.verify.LoginFlow.pageOf;
import static com.dalterio.psnger.app.TestSupport.toasted;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import app.login.core.account.AccountManager;
import app.login.lib.base.res.R;
import app.login.ui.precert.CodeLoginPage;
import app.login.ui.precert.SetEmailPage;
import app.login.ui.precert.SetPasswordPage;
import app.login.ui.precert.VerifyEmailPage;
import app.payment.PushManager;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.dalterio.psnger.app.TestSupport;
import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.entrance.OneLoginActivity;
import com.dalterio.unifylogin.utils.LoginState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account's e-mail: set while signed in, then asked for (41012) after the SMS code to sign in or reset the password. */
@RunWith(RobolectricTestRunner.class)
public class EmailCheckPresenterTest {

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        PushManager.INSTANCE.disconnect();
    }

    /** The profile page (nothing in the SDK enters its state, so the host is moved to it) saves the e-mail. */
    @Test
    public void setEmailWhileSignedIn() throws Exception {
        // The flow ending alone does not prove the e-mail was saved. So after it ends, a code is
        // sent and a sign-in with that code is posted directly to the server; a 41012 reply shows
        // the server now wants the e-mail.
        String cell = "13800000049";
        TestSupport.signIn(cell);
        OneLoginActivity a = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        a.changeState(LoginState.STATE_SET_EMAIL, new FragmentMessenger().setCell(cell));
        enter(a, R.id.et_email, "ann@example.com");
        waitFor("flow ends", 0, a::isFinishing);
        // The code must be sent first, because smsCode(cell) below reads the code this call makes
        // the server issue.
        TestSupport.post("/login/code/send", "{\"cell\":\"" + cell + "\"}");
        assertTrue(TestSupport.post("/login/signin/code", "{\"cell\":\"" + cell + "\",\"code\":\""
                + TestPsngerApplication.server().smsCode(cell) + "\"}").contains("41012"));
    }

    /** Code sign-in: the e-mail page; a wrong e-mail is refused, the account's one signs in. */
    @Test
    public void codeSignInAsksForTheEmailOnFile() throws Exception {
        String cell = "13800000050";
        // The activity starts signed out, on the phone page with the agreement box ticked, so
        // entering the number leads straight to CodeLoginPage.
        OneLoginActivity a = signedOutWithEmail(cell, "bob@example.com");
        enter(a, R.id.et_phone, cell);
        pageOf(a, CodeLoginPage.class);
        enterCode(a, cell);
        pageOf(a, VerifyEmailPage.class);
        // The page stays open after the refusal, so the same et_email field is filled again below.
        enter(a, R.id.et_email, "eve@example.com");
        waitFor("refused", 0, () -> toasted("Please confirm the account's e-mail"));
        enter(a, R.id.et_email, "bob@example.com");
        waitFor("signed in", 0, a::isFinishing);
        assertEquals(cell, AccountManager.getInstance().getCell());
    }

    /** Forgot password: after the code the e-mail page, then the new password, and the user is signed in. */
    @Test
    public void forgotPasswordAsksForTheEmailOnFile() throws Exception {
        String cell = "13800000051";
        OneLoginActivity a = signedOutWithEmail(cell, "cy@example.com");
        // The forgot-password scene in the messenger is what leads to SetPasswordPage after the
        // e-mail, where the code sign-in test finishes instead.
        a.changeState(LoginState.STATE_CODE, new FragmentMessenger().setCell(cell).setScene(LoginScene.SCENE_FORGETPWD));
        pageOf(a, CodeLoginPage.class);
        enterCode(a, cell);
        pageOf(a, VerifyEmailPage.class);
        enter(a, R.id.et_email, "cy@example.com");
        pageOf(a, SetPasswordPage.class);
        enter(a, R.id.et_unify_login_set_password, "newpass3");
        waitFor("signed in", 0, a::isFinishing);
        assertEquals(cell, AccountManager.getInstance().getCell());
    }

    /**
     * Signs in only to get a token, which is passed as the ticket for the server's email/set call.
     * The local account is then cleared, so the activity starts signed out. cb_law is ticked
     * before any number is entered.
     */
    private static OneLoginActivity signedOutWithEmail(String cell, String email) throws Exception {
        TestSupport.signIn(cell);
        TestSupport.post("/login/email/set", "{\"ticket\":\"" + AccountManager.getInstance().getToken()
                + "\",\"new_email\":\"" + email + "\"}");
        AccountManager.getInstance().clear();
        OneLoginActivity a = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.cb_law)).setChecked(true);
        return a;
    }
}
