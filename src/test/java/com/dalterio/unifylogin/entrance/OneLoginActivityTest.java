/*
 * Signs in through OneLoginActivity's pages and reads the SMS code the test server issued for each
 * cell. toCodePage enters a phone, ticks the agreement and submits, and page returns whatever
 * fragment is in fl_fragment, where the flow swaps CodeLoginPage and CaptchaPage. A wrong code is
 * tried first in both tests. The second test then follows the resend through the captcha dialog,
 * canceled once and then verified, before signing in with the newly issued code. Each test uses
 * its own cell.
 */
package com.dalterio.unifylogin.entrance;

import static com.dalterio.psnger.app.TestSupport.text;
import static com.dalterio.psnger.app.TestSupport.toasted;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.login.core.account.AccountManager;
import app.login.lib.base.res.R;
import app.login.ui.ids.LoginUnifyViewIds;
import app.login.ui.precert.CaptchaPage;
import app.login.ui.precert.CodeLoginPage;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.dalterio.psnger.business.common.page.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-in by phone and SMS code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OneLoginActivityTest {
    /**
     * Only the first test uses this cell; the captcha test passes its own.
     */
    private static final String CELL = "13800000002";

    @Test
    public void phoneThenCodeSignsInAndOpensMain() throws Exception {
        OneLoginActivity a = toCodePage(CELL);
        String code = TestPsngerApplication.server().smsCode(CELL);
        CodeLoginPage codePage = (CodeLoginPage) page(a);

        // A wrong code: the server's message, still on the code page.
        ((EditText) codePage.getView().findViewById(R.id.login_unify_code_input)).setText(code.equals("0000") ? "1111" : "0000");
        // The code entered is 0000, or 1111 when the issued code is 0000, so it never matches the
        // issued code.
        codePage.getView().findViewById(R.id.btn_next).performClick();
        waitFor("wrong code", 0, () -> toasted("Wrong verification code"));
        // After a wrong code the activity stays open on the same page.
        assertFalse(a.isFinishing());
        assertTrue(page(a) instanceof CodeLoginPage);

        // The issued code: signed in, MainActivity opens and the login activity closes.
        ((EditText) codePage.getView().findViewById(R.id.login_unify_code_input)).setText(code);
        codePage.getView().findViewById(R.id.btn_next).performClick();
        // The login activity finishing marks success; the account and the next started activity
        // are checked after it.
        waitFor("signed in", 0, a::isFinishing);
        AccountManager account = AccountManager.getInstance();
        assertTrue(account.getUid() > 0);
        assertNotNull(account.getToken());
        assertEquals(CELL, account.getCell());
        // The next recorded start is MainActivity, the page opened after signing in.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /**
     * After a wrong code the server asks for a captcha on the next send: resend, captcha (Cancel goes back to the code
     * page, which sends nothing again; its resend asks anew), a new code that signs in.
     */
    @Test
    public void resendAfterAWrongCodeGoesThroughTheCaptcha() throws Exception {
        String cell = "13800000003";
        OneLoginActivity a = toCodePage(cell);
        String code = TestPsngerApplication.server().smsCode(cell);
        View codePage = page(a).getView();
        ((EditText) codePage.findViewById(R.id.login_unify_code_input)).setText(code.equals("0000") ? "1111" : "0000");
        // The code entered is 0000, or 1111 when the issued code is 0000, so it never matches.
        codePage.findViewById(R.id.btn_next).performClick();
        waitFor("wrong code", 0, () -> toasted("Wrong verification code"));

        TextView resend = codePage.findViewById(R.id.txt_count_down_time);
        // Resend stays disabled while the countdown shown since toCodePage is running.
        assertFalse(resend.isEnabled());
        // Advancing the looper 60 s of fake time ends the countdown without waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the countdown runs out
        assertTrue(resend.isEnabled());
        resend.performClick();
        // Both the page swap and the dialog must be present before the dialog's buttons can be
        // pressed.
        waitFor("captcha", 0, () -> page(a) instanceof CaptchaPage && ShadowAlertDialog.getLatestAlertDialog() != null);
        // Kept so the next wait can tell a newly shown dialog from this one.
        AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel reports ret -1, which takes the flow back to the code page without sending.
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("code page", 0, () -> page(a) instanceof CodeLoginPage && page(a).getView() != null);
        resend = page(a).getView().findViewById(R.id.txt_count_down_time);
        // Resend is enabled right away, since no new code went out and no countdown restarted.
        assertTrue(resend.isEnabled());
        resend.performClick();
        // Comparing with the canceled dialog makes sure the second resend showed a new one.
        waitFor("captcha again", 0, () -> page(a) instanceof CaptchaPage && ShadowAlertDialog.getLatestAlertDialog() != cancelled);
        // Verify reports ret 0 with a ticket, which lets the send go through.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends once the server's code for this cell differs from the first one, so the
        // code typed next is the new one.
        waitFor("new code", 0, () -> page(a) instanceof CodeLoginPage && !code.equals(TestPsngerApplication.server().smsCode(cell)));

        ((EditText) page(a).getView().findViewById(R.id.login_unify_code_input))
                .setText(TestPsngerApplication.server().smsCode(cell));
        page(a).getView().findViewById(R.id.btn_next).performClick();
        waitFor("signed in", 0, a::isFinishing);
        assertEquals(cell, AccountManager.getInstance().getCell());
    }

    /** The login activity, the phone entered with the agreement checked, on the code page once the code went out (its resend counts down). */
    private static OneLoginActivity toCodePage(String cell) {
        // setup() takes the activity through create, start and resume.
        OneLoginActivity a = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(cell);
        // The agreement row is clicked only when the box is unchecked, so the box ends up checked.
        if (!((CheckBox) a.findViewById(R.id.cb_law)).isChecked()) {
            a.findViewById(R.id.ll_cb_law).performClick();
        }
        a.findViewById(R.id.btn_next).performClick();
        // The "Resend in" prefix shows that the countdown started, so the code went out.
        waitFor("code page", 0, () -> page(a) instanceof CodeLoginPage && page(a).getView() != null
                && text(page(a).getView(), R.id.txt_count_down_time).startsWith("Resend in"));
        return a;
    }

    private static Fragment page(OneLoginActivity a) {
        return a.getSupportFragmentManager().findFragmentById(LoginUnifyViewIds.fl_fragment);
    }
}
