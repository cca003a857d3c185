package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.util.ClickThrottle;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.huaweitravel.aiyowei.R;
import com.telbelix.universal.pay.onecar.view.act.UniversalPaymentActivity;
import com.telbelix.universal.pay.onecar.view.act.UniversalPrePayActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.server.StandInServer;

/** The pay pages as the app opens them through PayLauncher, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayLauncherTest {
    private final StandInServer server = TestPsngerApplication.server();
    private final List<String> results = new ArrayList<>();
    private final PayCallback callback = new PayCallback() {
        @Override public void onSuccess() { results.add("success"); }
        @Override public void onCancel() { results.add("cancel"); }
    };
    private Activity host;
    private IntentForResult started;

    /** The double-tap guard is one static clock for the whole app: no click of another test counts. */
    @Before
    @After
    public void resetClickGuard() {
        ClickThrottle.lastClickTime = 0;
    }

    @Test
    public void paymentPageShowsTheBillEndsUnpaidThenFinishesPaid() {
        String order = "pay-" + System.nanoTime();
        Activity page = open(h -> PayLauncher.INSTANCE.startPayment(h, order, callback), UniversalPaymentActivity.class);
        TextView payButton = page.findViewById(R.id.universal_payment_paybtn);
        until(() -> payButton.isShown() && payButton.getText().length() > 0);
        assertEquals("Trip fare", text(page, R.id.universal_payment_title));
        assertEquals(List.of("Fare"), texts(page.getWindow().getDecorView(), R.id.universal_top_area_label));
        assertEquals(List.of("Balance", "WeChat Pay", "Alipay"),
                texts(page.getWindow().getDecorView(), R.id.universal_outside_paymthod_title));
        assertEquals("Pay ¥10.00", payButton.getText().toString());

        payButton.performClick();
        until(() -> shown(page, R.id.universal_tv_fail_state_ok));
        assertTrue(shown(page, R.id.universal_tv_fail_state_cancle));
        assertFalse(page.isFinishing());

        server.markPaid(order);
        page.findViewById(R.id.universal_tv_fail_state_ok).performClick();
        finishesWithSuccess(page);
    }

    @Test
    public void prepayPageNeedsTheProtocolSwitchThenFinishesPaid() {
        String order = "prepay-" + System.nanoTime();
        Activity page = open(h -> PayLauncher.INSTANCE.startPrepay(h, order, callback), UniversalPrePayActivity.class);
        View payButton = page.findViewById(R.id.universal_prepay_btn);
        until(() -> payButton.isShown() && page.findViewById(R.id.universal_prepay_protocol).isShown());
        assertFalse(payButton.isEnabled());
        page.findViewById(R.id.universal_prepay_protocol_switch).performClick();
        assertTrue(payButton.isEnabled());
        sleep(ClickThrottle.debounceInterval); // past the double-tap guard, which reads the wall clock

        server.markPaid(order);
        payButton.performClick();
        finishesWithSuccess(page);
    }

    /** Starts the page from a host activity through PayLauncher, as the app's fragments do. */
    private Activity open(Consumer<Activity> launch, Class<? extends Activity> page) {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(host);
        started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, started.intent).setup().get();
    }

    /** The page finishes with RESULT_OK, and the result reaches PayLauncher's caller as success. */
    private void finishesWithSuccess(Activity page) {
        until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(host).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success"), results);
    }

    /** Runs the main looper (posted and delayed work) while the stand-in answers, until done. */
    private static void until(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shown(Activity page, int id) {
        View v = page.findViewById(id);
        return v != null && v.isShown();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Texts of the shown views with this id, in order. */
    private static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }
}
