/*
 * Drives the phone-number change flow under Robolectric. Each test signs a cell in on the server
 * from TestPsngerApplication, starts SetPhoneActivity or VerifyCodeActivity by explicit intent,
 * and moves through the pages with the LoginFlow helpers. It then checks where the account's cell
 * ends up, both in AccountManager and on the server. AccountManager and the static
 * LoginCallbacks.loginUiCallback outlive a single test, so tearDown resets both. Each test uses
 * numbers with its own suffix, so one test's server accounts do not meet another's.
 */
package app.account.verify;

import static app.account.verify.LoginFlow.enter;
import static app.account.verify.LoginFlow.enterCode;
import static app.account.verify.LoginFlow.pageOf;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.listener.LoginCallbacks;
import app.listener.LoginUiCallback;
import app.login.core.account.AccountManager;
import app.login.lib.base.res.R;
import app.login.ui.precert.ConfirmPhonePage;
import app.login.ui.precert.ConfirmSnatchPage;
import app.login.ui.precert.NewCodePage;
import app.login.ui.precert.NewPhonePage;
import app.login.ui.precert.PreSetCellFragment;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.dalterio.psnger.app.TestSupport;
import com.dalterio.unifylogin.entrance.VerifyCodeActivity;
import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.entrance.SetPhoneActivity;
import com.dalterio.unifylogin.utils.LoginState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Change of phone number, started by intent as a host app starts SetPhoneActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCellPresenterTest {

    /**
     * Only the VerifyCodeActivity test sets the static callback, but it is cleared after every
     * test so that its anonymous instance does not stay attached for later ones.
     */
    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        LoginCallbacks.loginUiCallback = null;
    }

    /**
     * Returns only once NewPhonePage is showing, because every caller types the new number into
     * et_phone straight away. setup() runs the activity through create, start and resume before
     * the intro page's Next is tapped.
     */
    private static SetPhoneActivity start(String cell) throws Exception {
        TestSupport.signIn(cell);
        SetPhoneActivity a = Robolectric.buildActivity(SetPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetPhoneActivity.class)).setup().get();
        pageOf(a, PreSetCellFragment.class).getView().findViewById(R.id.btn_next).performClick();
        // The returned page is not used; the call is made only for its wait.
        pageOf(a, NewPhonePage.class);
        return a;
    }

    /** The new number, its SMS code: the account moves to it and the page closes. */
    @Test
    public void newNumberWithItsCodeMovesTheAccount() throws Exception {
        SetPhoneActivity a = start("13800000047");
        // Typing the new number and tapping Next makes the server send it a code, which the code
        // page below waits for.
        enter(a, R.id.et_phone, "13900000047");
        pageOf(a, NewCodePage.class);
        // enterCode reads the code the server holds for the new number, not the old one, so only
        // the new number's SMS can move the account.
        enterCode(a, "13900000047");
        waitFor("closed", 2000, a::isFinishing);
        assertEquals("13900000047", AccountManager.getInstance().getCell());
        // Asking the server for the new number's identity shows that the account moved there too,
        // not only in the local AccountManager.
        assertTrue(TestSupport.post("/login/identity/get", "{\"cell\":\"13900000047\"}").contains("\"errno\":0"));
    }

    /** VerifyCodeActivity: the new number and its SMS code are checked and handed to the host's callback. */
    @Test
    public void verifyCodeActivityReportsCodeAndNewNumber() throws Exception {
        // Index 0 holds the code and index 1 holds the cell. An array is used because the
        // anonymous callback can only capture an effectively final local, but it may still write
        // into the array's elements.
        String[] reported = new String[2];
        LoginCallbacks.loginUiCallback = new LoginUiCallback() {
            @Override public void onStart() { }
            @Override public void onActivityAttached(Activity activity) { }
            @Override public void showMessage(FragmentActivity host, String code, String cell) {
                reported[0] = code;
                reported[1] = cell;
            }
            @Override public void onFinish() { }
        };
        // No intro page is tapped here: VerifyCodeActivity opens directly on NewPhonePage, which
        // the wait below checks.
        TestSupport.signIn("13800000048");
        VerifyCodeActivity a = Robolectric.buildActivity(VerifyCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class)).setup().get();
        pageOf(a, NewPhonePage.class);
        enter(a, R.id.et_phone, "13900000048");
        pageOf(a, NewCodePage.class);
        enterCode(a, "13900000048");
        waitFor("closed", 0, a::isFinishing);
        // The server's recorded code for the new number is exactly what enterCode typed, so this
        // checks that showMessage received it unchanged.
        assertEquals(TestPsngerApplication.server().smsCode("13900000048"), reported[0]);
        assertEquals("13900000048", reported[1]);
    }

    /** A number another account holds: the snatch page (41018), then a confirm dialog (41017) before it moves. */
    @Test
    public void numberOfAnotherAccountIsTakenAfterConfirming() throws Exception {
        // An account already holds the target number before start() signs in the old number. The
        // local session is then the old account's, while the other account keeps 13900000053 on
        // the server.
        TestSupport.signIn("13900000053");
        SetPhoneActivity a = start("13800000053");
        enter(a, R.id.et_phone, "13900000053");
        // ConfirmSnatchPage is shown in place of NewCodePage. Its Next leads on to the code page.
        pageOf(a, ConfirmSnatchPage.class).getView().findViewById(R.id.btn_next).performClick();
        pageOf(a, NewCodePage.class);
        enterCode(a, "13900000053");
        // The dialog shows the other account's number masked, so 13900000053 appears as
        // 139****0053.
        waitFor("confirm dialog", 0, () -> TestSupport.contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "The account of 139****0053 will lose this number."));
        TestSupport.tapText("Change");
        waitFor("closed", 2000, a::isFinishing);
        assertEquals("13900000053", AccountManager.getInstance().getCell());
    }

    /** Confirming the old number by identity (GetIdentityPresenter): a number with no account (41009) ends the flow. */
    @Test
    public void confirmPhoneWithoutAccountEndsTheFlow() throws Exception {
        // start() leaves NewPhonePage showing. changeState switches the host to the confirm-phone
        // state, with the old cell carried in the messenger.
        SetPhoneActivity a = start("13800000054");
        a.changeState(LoginState.STATE_CONFIRM_PHONE, new FragmentMessenger().setCell("13800000054"));
        pageOf(a, ConfirmPhonePage.class);
        // 13700000054 is never signed in during this test, so the server holds no account for it.
        enter(a, R.id.et_phone, "13700000054");
        waitFor("dialog", 0, () -> TestSupport.contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "No account uses this number"));
        TestSupport.tapText("I see");
        waitFor("closed", 0, a::isFinishing);
        // The cell is unchanged, which shows the dialog ended the flow without moving the account.
        assertEquals("13800000054", AccountManager.getInstance().getCell());
    }
}
