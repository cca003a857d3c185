/*
 * Tests CertificationPage, the name-and-id check that follows the SMS code. For each test, an
 * identity is first recorded on the server under a signed-in token, the session is cleared, and a
 * code is sent directly. OneLoginActivity is then put in the certification state with the cell,
 * that code and a scene in the messenger. A wrong entry must raise the "does not match" toast and
 * leave the page open for a retry. In the code-login scene the right entry signs in; in
 * forgot-password it leads to SetPasswordPage first. tearDown clears AccountManager and
 * disconnects PushManager.
 */
package app.account.verify;

import static app.account.verify.LoginFlow.enter;
import static app.account.verify.LoginFlow.pageOf;
import static com.dalterio.psnger.app.TestSupport.toasted;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import app.login.core.account.AccountManager;
import app.login.lib.base.res.R;
import app.login.ui.precert.CertificationPage;
import app.login.ui.precert.SetPasswordPage;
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

/**
 * Identity check at sign-in: name and id number with the SMS code. Nothing in the SDK enters this
 * state, so the host is moved to it after the code, as the SDK's pages move it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        PushManager.INSTANCE.disconnect();
    }

    /**
     * The first attempt changes only the end of the id number, and the second uses the recorded
     * one. Name and last name are filled once and stay set across both attempts.
     */
    @Test
    public void wrongIdNumberIsRefusedRightOneSignsIn() throws Exception {
        String cell = "13800000055";
        TestSupport.signIn(cell);
        // The identity is recorded under a real token, then clear() signs out, so the page has
        // something to compare against while nobody is signed in.
        TestSupport.post("/login/identity/submit?token=" + AccountManager.getInstance().getToken()
                + "&name=Ann&id_no=110101199001011234", "{}");
        AccountManager.getInstance().clear();
        // The code is requested before the activity exists. This is because the code page is
        // skipped: the code reaches the page only through setCode.
        TestSupport.post("/login/code/send", "{\"cell\":\"" + cell + "\"}");
        OneLoginActivity a = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        a.changeState(LoginState.STATE_CERTIFICATION, new FragmentMessenger().setCell(cell)
                .setCode(TestPsngerApplication.server().smsCode(cell)).setScene(LoginScene.SCENE_CODE_LOGIN));
        View page = pageOf(a, CertificationPage.class).getView();
        ((EditText) page.findViewById(R.id.et_name)).setText("Ann");
        ((EditText) page.findViewById(R.id.et_last_name)).setText("Lee");
        enter(a, R.id.et_id_num, "110101199001019999");
        waitFor("refused", 0, () -> toasted("Name or id number does not match"));
        // Re-entering et_id_num with the recorded number and tapping Next again is all the retry
        // needs.
        enter(a, R.id.et_id_num, "110101199001011234");
        waitFor("signed in", 0, a::isFinishing);
        assertEquals(cell, AccountManager.getInstance().getCell());
    }

    /** The same page in forgot-password (ForgetPasswordPresenter): a name not the account's is refused; with it the server asks for a new password (41004), which signs in. */
    @Test
    public void forgotPasswordByIdentitySetsNewPassword() throws Exception {
        String cell = "13800000058";
        TestSupport.signIn(cell);
        // The id number recorded here is "1", while the page is later given a longer one. The test
        // still expects the right name alone to pass in this scene.
        TestSupport.post("/login/identity/submit?token=" + AccountManager.getInstance().getToken() + "&name=Ann&id_no=1", "{}");
        // userWithPassword signs in again, sets "secret1", and clears the session, so the account
        // has both an identity and a password before the flow starts.
        LoginFlow.userWithPassword(cell, "secret1");
        TestSupport.post("/login/code/send", "{\"cell\":\"" + cell + "\"}");
        OneLoginActivity a = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        a.changeState(LoginState.STATE_CERTIFICATION, new FragmentMessenger().setCell(cell)
                .setCode(TestPsngerApplication.server().smsCode(cell)).setScene(LoginScene.SCENE_FORGETPWD));
        View page = pageOf(a, CertificationPage.class).getView();
        ((EditText) page.findViewById(R.id.et_last_name)).setText("Lee");
        ((EditText) page.findViewById(R.id.et_id_num)).setText("110101199001011234");
        // Last name and id are prefilled, so enter() on et_name is the only field a retry has to
        // change.
        enter(a, R.id.et_name, "Bob");
        waitFor("refused", 0, () -> toasted("Name or id number does not match"));
        enter(a, R.id.et_name, "Ann");
        // With the name that matches, the server's 41004 answer moves the host to SetPasswordPage
        // rather than signing in straight away.
        pageOf(a, SetPasswordPage.class);
        enter(a, R.id.et_unify_login_set_password, "newpass4");
        waitFor("signed in", 0, a::isFinishing);
        assertEquals(cell, AccountManager.getInstance().getCell());
    }
}
