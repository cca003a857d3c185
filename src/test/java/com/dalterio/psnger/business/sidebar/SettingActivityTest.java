/*
 * Robolectric tests of SettingActivity. Each test signs in through TestSupport and builds the
 * activity. It then clicks buttons and checks the started intents, the dialogs, the login session
 * and whether the activity is finishing. The test instance is also an EventBus subscriber that
 * collects CloseAccountEvent posts into a list, though only the close-account test registers it.
 * tearDown clears the login SDK's static activity listener and unregisters the instance, so
 * neither carries into another test.
 */
package com.dalterio.psnger.business.sidebar;

import static com.dalterio.psnger.app.TestSupport.inDialog;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import app.listener.LoginCallbacks;
import app.login.facade.LoginFacade;

import com.dalterio.psnger.app.TestSupport;
import com.dalterio.psnger.business.common.CloseAccountEvent;
import com.dalterio.psnger.business.common.Global;
import com.dalterio.psnger.business.common.webview.WebActivity;
import com.dalterio.unifylogin.entrance.CancelActivity;
import com.dalterio.unifylogin.entrance.OneLoginActivity;
import com.huaweitravel.aiyowei.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: about us, the legal terms, closing the account and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Holds each CloseAccountEvent delivered while this instance is registered. The close-account
     * test expects it empty until the listener fires, then holding exactly one event.
     */
    public final List<Object> events = new ArrayList<>();

    /**
     * EventBus finds this method through the annotation once the test calls register(this).
     */
    @Subscribe
    public void onClosed(CloseAccountEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Both the listener and the default EventBus are static, so they are reset after every
        // test.
        LoginCallbacks.setActivityListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void settingsOpenTheirPagesAndSignOutAfterTheConfirm() throws Exception {
        // start signs in before building the activity, so the session is valid; the sign-out step
        // asserts that before confirming.
        SettingActivity settings = start("13800000241");
        settings.findViewById(R.id.btn_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(settings).getComponent().getClassName());

        // The law page is clicked only once the init info has loaded, as the test expects the
        // terms URL from then on.
        waitFor("init info", 0, () -> Global.INSTANCE.getInitInfo() != null);
        settings.findViewById(R.id.btn_law).performClick();
        WebActivity.Model page = (WebActivity.Model) next(settings).getSerializableExtra("key_web_model");
        assertTrue(page.getUrl().endsWith("page=terms"));
        assertEquals(settings.getString(R.string.law_clause), page.getTitle());

        settings.findViewById(R.id.btn_logout).performClick();
        // Sign-out takes two steps. The click only shows the confirm dialog, and the session stays
        // valid until the confirm button is pressed.
        waitFor("confirm dialog", 0, () -> inDialog(settings.getString(R.string.confirm_whether)) != null);
        assertTrue(LoginFacade.getSession().isValid());
        inDialog(settings.getString(R.string.confirm)).performClick();
        assertFalse(LoginFacade.getSession().isValid());
        // After confirming, the login page starts, a success message is found through inDialog,
        // and settings finishes.
        assertEquals(OneLoginActivity.class.getName(), next(settings).getComponent().getClassName());
        waitFor("toast", 0, () -> inDialog(settings.getString(R.string.logout_success)) != null);
        assertTrue(settings.isFinishing());
    }

    /** Close account needs a network, then opens the login SDK's page; when it reports the account closed, the event goes out and the user is signed out. */
    @Test
    public void closingTheAccountPostsTheEventAndSignsOut() throws Exception {
        SettingActivity settings = start("13800000242");
        EventBus.getDefault().register(this);
        settings.findViewById(R.id.btn_close_account).performClick();
        // No network type has been set on the shadow TelephonyManager yet, so the click only shows
        // the connect-network prompt. next returns null because nothing started.
        waitFor("no network", 0, () -> inDialog(settings.getString(R.string.please_connect_network)) != null);
        assertNull(next(settings));

        // Setting LTE on the shadow makes the second click open the login SDK's CancelActivity and
        // install an activity listener. No event is posted yet.
        shadowOf(settings.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        settings.findViewById(R.id.btn_close_account).performClick();
        assertEquals(CancelActivity.class.getName(), next(settings).getComponent().getClassName());
        assertNotNull(LoginCallbacks.getActivityListener());
        assertTrue(events.isEmpty());

        // Calling the listener with the settings activity, as the SDK does once the account is
        // closed, posts one event, starts the login page and finishes settings.
        LoginCallbacks.getActivityListener().onActivityReady(settings);
        assertEquals(1, events.size());
        assertEquals(OneLoginActivity.class.getName(), next(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    /**
     * Signs in with the given number first, then builds the activity through setup(), which runs
     * it to resumed.
     */
    private static SettingActivity start(String cell) throws Exception {
        TestSupport.signIn(cell);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Pops the oldest unread started intent, or returns null when none is queued; the no-network
     * check relies on that null.
     */
    private static Intent next(SettingActivity settings) {
        return shadowOf(settings).getNextStartedActivity();
    }
}
