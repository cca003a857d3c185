/*
 * Robolectric tests of the home activity for a signed-in user: the push subscription and its loss
 * to a second connection of the same user, the pickup name at a device fix, and back-press
 * handling with the drawer. Each test starts MainActivity through TestSupport.startMain with its
 * own phone number. tearDown stops location updates and drops the push connection, so later tests
 * in the same JVM start without them.
 */
package com.dalterio.psnger.business.common.page;

import static com.dalterio.psnger.app.TestSupport.text;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import app.login.facade.LoginFacade;
import com.dalterio.psnger.business.bean.Push;
import app.payment.PushManager;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.dalterio.psnger.app.TestSupport;
import com.dalterio.psnger.business.map.LocationManager;
import com.dalterio.psnger.business.sidebar.DrawerLayout;
import com.huaweitravel.aiyowei.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import mvp.mqtt.Client;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A signed-in user's start: push, the home screen, and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs after each test, because location and push are held by singletons and would otherwise
     * keep the test's locating and broker connection alive.
     */
    @After
    public void tearDown() {
        LocationManager.INSTANCE.stopLocating();
        PushManager.INSTANCE.disconnect();
    }

    /** Splash connects push for a signed-in user; the same user connecting elsewhere makes home show the kicked-out dialog. */
    @Test
    public void signedInStartSubscribesPushAndIsKickedOutBySecondConnection() throws Exception {
        MainActivity main = TestSupport.startMain("13800000011");
        List<Push> received = new ArrayList<>();
        // Collects each push PushManager hands out; the waitFor condition reads the list.
        Function1<Push, Unit> listener = push -> {
            received.add(push);
            return Unit.INSTANCE;
        };
        PushManager.INSTANCE.addListener(listener);
        // The broker holds the app's subscription: a message published on the topic reaches PushManager's listeners.
        waitFor("push received", 0, () -> {
            if (received.isEmpty()) {
                // Publishes again on each check until one arrives, since an early publish can come
                // before the subscription is in place. A status-3 order push must reach the
                // listeners as a Push.OrderStatus.
                TestPsngerApplication.publish("/p/d/get/" + LoginFacade.getSession().getUid(), "{\"pushType\":101,\"data\":{\"oid\":\"none\",\"status\":3}}");
                SystemClock.sleep(100);
            }
            return !received.isEmpty();
        });
        assertTrue(received.get(0) instanceof Push.OrderStatus);
        // Removed before the second client connects, so the listener does not outlive this check.
        PushManager.INSTANCE.removeListener(listener);

        // A second MQTT client with the signed-in user's uid connects to the test broker. The
        // app's session for that uid must react with the kick-out dialog.
        Client other = new Client.Builder().addBroker("tcp://127.0.0.1:" + TestPsngerApplication.brokerPort())
                .setUserID(LoginFacade.getSession().getUid()).build();
        other.connect();
        try {
            waitFor("kicked-out dialog", 0, () -> TestSupport.inDialog(main.getString(R.string.account_is_kick_out)) != null);
        } finally {
            // Closed in finally so the extra broker connection is dropped even when the wait
            // throws.
            other.close();
        }
    }

    @Test
    public void homeNamesThePickupAtTheDevicePosition() throws Exception {
        MainActivity main = TestSupport.startMain("13800000012");
        // A device fix at these coordinates; the pickup label must come to read this place's name.
        TestSupport.fix(39.9060, 116.3970);
        waitFor("pickup named", 1000, () -> text(main.getWindow().getDecorView(), R.id.tv_home_from)
                .equals("Tiananmen Square"));
    }

    /** Back closes the open drawer first, then asks for a second press, then leaves. */
    @Test
    public void backClosesTheDrawerBeforeItExits() throws Exception {
        MainActivity main = TestSupport.startMain("13800000013");
        DrawerLayout drawer = main.findViewById(R.id.navigation_drawer);
        // The title bar's left button opens the drawer.
        main.findViewById(R.id.titlebar_left).performClick();
        // computeScroll: the drawer's slide moves on as each frame is drawn
        waitFor("drawer open", 16, () -> {
            drawer.computeScroll();
            return drawer.isOpen();
        });
        // The first back with the drawer open only closes it, and the activity keeps running.
        main.onBackPressed();
        waitFor("drawer closed", 16, () -> {
            drawer.computeScroll();
            return !drawer.isOpen();
        });
        assertFalse(main.isFinishing());
        // The second back, with the drawer closed, shows the exit toast instead of finishing. A
        // third back right after finishes the activity.
        main.onBackPressed();
        waitFor("exit toast", 0, () -> main.getString(R.string.exit_confirm).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
