/*
 * Drives two Robolectric flows through the app's own pages against the test server. The binding
 * test signs in, binds an account on the server directly, opens ThirdPartySetActivity, and polls
 * the first list row until its text changes. The operator test opens OneLoginActivity and picks
 * the one-key dialog out of all shown dialogs by its title bar. The teardown clears the shared
 * AccountManager so that no sign-in carries into the next test.
 */
package app.account.verify;

import static app.account.verify.LoginFlow.pageOf;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;

import app.login.core.account.AccountManager;
import app.login.lib.base.res.R;
import app.login.ui.precert.ThirdPartyPage;

import com.dalterio.psnger.app.TestSupport;
import com.dalterio.unifylogin.entrance.OneLoginActivity;
import com.dalterio.unifylogin.entrance.ThirdPartySetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Bindings of other services' accounts, and the phone page's operator sign-in, through the registered plugins. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyBindPresenterTest {

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
    }

    /** ThirdPartySetActivity, started by intent: the bound WeChat account is listed and unbound after the dialog. */
    @Test
    public void boundAccountIsUnboundFromTheList() throws Exception {
        TestSupport.signIn("13800000059");
        // The binding is made on the server with the session token before the page exists, so the
        // page's first load already sees it.
        TestSupport.post("/login/auth/update", "{\"ticket\":\"" + AccountManager.getInstance().getToken()
                + "\",\"auth_channel\":\"wechat\",\"id_token\":\"wx-59\"}");
        ThirdPartySetActivity a = Robolectric.buildActivity(ThirdPartySetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThirdPartySetActivity.class)).setup().get();
        ThirdPartyPage page = pageOf(a, ThirdPartyPage.class);
        // The row is the first adapter item's string value, where a check mark marks a bound
        // account; it is polled because the list loads asynchronously.
        waitFor("bound", 0, () -> "wechat \u2713".equals(row(page)));
        // Clicking position 0 fires the list's item click listener for the first row; that
        // listener opens the dialog whose "Unbind" button is tapped next.
        page.listView.performItemClick(null, 0, 0);
        TestSupport.tapText("Unbind");
        waitFor("unbound", 0, () -> "wechat".equals(row(page)));
    }

    /** The phone page's other way: the operator's one-key view opens, and its "other way" closes it. */
    @Test
    public void phonePageOpensOperatorSignIn() {
        OneLoginActivity a = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        a.findViewById(R.id.tv_other_way).performClick();
        // The dialog opens asynchronously, so it is polled for rather than read once.
        waitFor("one-key view", 0, () -> oneKeyDialog() != null);
        Dialog dialog = oneKeyDialog();
        // The dialog has its own view tree, so its tv_other_way is found through the dialog's
        // decor view and not the activity's.
        dialog.getWindow().getDecorView().findViewById(R.id.tv_other_way).performClick();
        assertFalse(dialog.isShowing());
    }

    private static Dialog oneKeyDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog counts as the one-key view only if it holds v_title_bar; null means none is
            // open yet, which the wait above keeps polling on.
            if (d.getWindow().getDecorView().findViewById(R.id.v_title_bar) != null) return d;
        }
        return null;
    }

    private static String row(ThirdPartyPage page) {
        // A missing or empty adapter gives null, so the string comparisons in the waits stay false
        // while the list loads.
        return page.listView.getAdapter() == null || page.listView.getAdapter().isEmpty() ? null
                : String.valueOf(page.listView.getAdapter().getItem(0));
    }
}
