package app.account.verify;

import static app.account.verify.LoginFlow.enter;
import static app.account.verify.LoginFlow.pageOf;
import static com.dalterio.psnger.app.TestSupport.toasted;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import app.login.core.account.AccountManager;
import app.login.lib.base.res.R;
import app.login.ui.precert.PreSetPwdFragment;
import app.login.ui.precert.SetPasswordPage;
import app.login.ui.precert.VerifyOldPwdFragment;

import com.dalterio.psnger.app.TestSupport;
import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.entrance.OneLoginActivity;
import com.dalterio.unifylogin.utils.LoginState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The signed-in user's password pages. Nothing in the SDK enters their states (the server's action
 * flow that would has no code), so the host is moved to them as the SDK's own pages move it.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordPresenterTest {

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
    }

    private static OneLoginActivity hostAt(LoginState state, String cell) throws Exception {
        TestSupport.signIn(cell);
        OneLoginActivity a = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        a.changeState(state, new FragmentMessenger().setCell(cell));
        return a;
    }

    /** Pre-set page, then the new password: the server keeps it and the flow ends. */
    @Test
    public void setPasswordWhileSignedIn() throws Exception {
        String cell = "13800000044";
        OneLoginActivity a = hostAt(LoginState.STATE_PRE_SET_PWD, cell);
        pageOf(a, PreSetPwdFragment.class).getView().findViewById(R.id.btn_next).performClick();
        pageOf(a, SetPasswordPage.class);
        enter(a, R.id.et_unify_login_set_password, "abc12345");
        waitFor("flow ends", 0, a::isFinishing);
        assertTrue(signsIn(cell, "abc12345"));
    }

    /** The passwords start masked. After the confirm dialog (Chinese locale), a wrong old password is refused with the server's message; the right one changes it. */
    @Test
    public void changePasswordWithOldOne() throws Exception {
        String cell = "13800000045";
        OneLoginActivity a = hostAt(LoginState.STATE_VERIFY_OLD_PWD, cell);
        TestSupport.post("/login/password/set", "{\"ticket\":\"" + AccountManager.getInstance().getToken()
                + "\",\"new_password\":\"old12345\"}");
        VerifyOldPwdFragment page = pageOf(a, VerifyOldPwdFragment.class);
        assertTrue(((EditText) page.getView().findViewById(R.id.et_old_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
        ((EditText) page.getView().findViewById(R.id.et_new_pwd)).setText("new12345");
        enter(a, R.id.et_old_pwd, "bad12345");
        TestSupport.tapText("Change");
        waitFor("wrong password", 0, () -> toasted("Wrong password"));
        enter(a, R.id.et_old_pwd, "old12345");
        TestSupport.tapText("Change");
        waitFor("flow ends", 0, a::isFinishing);
        assertTrue(signsIn(cell, "new12345"));
    }

    private static boolean signsIn(String cell, String password) throws Exception {
        return TestSupport.post("/login/signin/password", "{\"cell\":\"" + cell + "\",\"password\":\"" + password + "\"}")
                .contains("\"errno\":0");
    }
}
