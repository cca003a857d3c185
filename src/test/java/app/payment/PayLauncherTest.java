/*
 * Opens the pay pages the way the app does: through PayLauncher.INSTANCE from a plain host
 * Activity, then builds the started page from the recorded intent and drives its views against the
 * server shared from TestPsngerApplication. Each test tells the server which calls fail next and
 * when an order is paid, and order ids carry System.nanoTime so tests never share one. A page's
 * result is fed back into the host by hand, which runs the PayCallback and records "success" or
 * "cancel". The until loop advances the main looper and sleeps so the server's answers can arrive.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.pay.cache.PayTagCache;
import app.pay.widget.PrepayView;
import app.ui.util.ClickThrottle;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.dalterio.psnger.app.TestSupport;
import com.dalterio.psnger.business.common.webview.WebActivity;
import com.huaweitravel.aiyowei.R;
import com.telbelix.universal.base.http.model.Error;
import com.telbelix.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.telbelix.universal.pay.biz.manager.listener.IUniversalPayBizManager.Action;
import com.telbelix.universal.pay.onecar.manager.impl.UniversalPayPsngerManager;
import com.telbelix.universal.pay.onecar.manager.impl.UniversalPrePayManager;
import com.telbelix.universal.pay.onecar.view.act.UniversalPaymentActivity;
import com.telbelix.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.telbelix.universal.pay.onecar.view.web.PayWebActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import pay.loading.ProgressDialogFragment;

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
    /**
     * The same server instance the app's requests reach, so markPaid and failNext here change what
     * the pages are answered.
     */
    private final StandInServer server = TestPsngerApplication.server();
    /**
     * Filled only by callback; finishesWith expects exactly one entry in it.
     */
    private final List<String> results = new ArrayList<>();
    private final PayCallback callback = new PayCallback() {
        @Override public void onSuccess() { results.add("success"); }
        @Override public void onCancel() { results.add("cancel"); }
    };
    /**
     * host and started are set by open and read by finishesWith, so finishesWith always refers to
     * the page opened most recently.
     */
    private Activity host;
    private IntentForResult started;

    /** The double-tap guard and the notices told once are static: nothing of another test counts. */
    @Before
    @After
    public void resetStatics() {
        // With lastClickTime at zero, the first click of a test passes the double-tap guard
        // whatever earlier tests clicked.
        ClickThrottle.lastClickTime = 0;
        // Dropping the cache lets the notices that are shown only once appear again;
        // paymentManagerErrorBranches relies on this.
        PayTagCache.instance = null;
    }

    @Test
    public void paymentPageShowsTheBillEndsUnpaidThenFinishesPaid() {
        String order = "pay-" + System.nanoTime();
        Activity page = open(h -> PayLauncher.INSTANCE.startPayment(h, order, callback), UniversalPaymentActivity.class);
        TextView payButton = page.findViewById(R.id.universal_payment_paybtn);
        // The pay button gets its text only after the bill loads, so waiting on visibility alone
        // is not enough.
        until(() -> payButton.isShown() && payButton.getText().length() > 0);
        assertEquals("Trip fare", text(page, R.id.universal_payment_title));
        assertEquals(List.of("Fare"), texts(page.getWindow().getDecorView(), R.id.universal_top_area_label));
        assertEquals(List.of("Balance", "WeChat Pay", "Alipay"),
                texts(page.getWindow().getDecorView(), R.id.universal_outside_paymthod_title));
        assertEquals("Pay ¥10.00", payButton.getText().toString());

        payButton.performClick();
        // The order is still unpaid, so the pay click ends in the fail dialog with both buttons,
        // and the page stays open.
        until(() -> shown(page, R.id.universal_tv_fail_state_ok));
        assertTrue(shown(page, R.id.universal_tv_fail_state_cancle));
        assertFalse(page.isFinishing());

        // Marking the order paid before the OK tap makes the next status check find it paid, so
        // the page finishes.
        server.markPaid(order);
        page.findViewById(R.id.universal_tv_fail_state_ok).performClick();
        finishesWith(page, "success");
    }

    @Test
    public void prepayPageNeedsTheProtocolSwitchThenFinishesPaid() {
        String order = "prepay-" + System.nanoTime();
        Activity page = open(h -> PayLauncher.INSTANCE.startPrepay(h, order, callback), UniversalPrePayActivity.class);
        View payButton = page.findViewById(R.id.universal_prepay_btn);
        until(() -> payButton.isShown() && page.findViewById(R.id.universal_prepay_protocol).isShown());
        page.findViewById(R.id.universal_prepay_protocol_url).performClick();
        // The agreement link starts its page without asking for a result, so it is taken from
        // getNextStartedActivity rather than the for-result list.
        Intent agreement = shadowOf(page).getNextStartedActivity();
        assertEquals(origin() + "/h5/page.html?page=agreement", agreement.getStringExtra("key_web_url"));
        // resolveActivity confirms that the package manager maps the intent to WebActivity.
        assertEquals(WebActivity.class.getName(), page.getPackageManager().resolveActivity(agreement, 0).activityInfo.name);

        assertFalse(payButton.isEnabled());
        // Without this wait, the switch click would fall within the interval since the link click
        // and be dropped, leaving the pay button disabled.
        sleep(ClickThrottle.debounceInterval); // past the double-tap guard, which reads the wall clock
        page.findViewById(R.id.universal_prepay_protocol_switch).performClick();
        assertTrue(payButton.isEnabled());
        sleep(ClickThrottle.debounceInterval);
        payButton.performClick();
        until(() -> shown(page, R.id.universal_tv_fail_state_ok)); // still unpaid after the polls
        // The dialog reads as message/cancel/confirm, so the unpaid state offers both Cancel and
        // Retry.
        assertEquals("Not paid yet/Cancel/Retry", dialog(page));

        page.findViewById(R.id.universal_tv_fail_state_ok).performClick();
        // The loading dialog is read off the PrepayView; the wait needs both isAdded and a view,
        // because the fragment's view is created after it is added.
        ProgressDialogFragment querying = ((PrepayView) ((UniversalPrePayActivity) page).prepayView).loadingDialog;
        until(() -> querying.isAdded() && querying.getView() != null);
        assertEquals("Checking the payment…", TestSupport.text(querying.getView(), R.id.tv_msg));
        // The order is paid only after the checking dialog is up, so the query that dialog stands
        // for finds it paid and ends the page.
        server.markPaid(order);
        finishesWith(page, "success");

        // A fresh page for a new order shows whether the agreed switch carried over from the page
        // before.
        Activity next = open(h -> PayLauncher.INSTANCE.startPrepay(h, "prepay-" + System.nanoTime(), callback),
                UniversalPrePayActivity.class);
        until(() -> next.findViewById(R.id.universal_prepay_btn).isShown());
        assertTrue(next.findViewById(R.id.universal_prepay_protocol_switch).isSelected()); // kept agreed
        assertTrue(next.findViewById(R.id.universal_prepay_btn).isEnabled());
        sleep(ClickThrottle.debounceInterval);
        next.findViewById(R.id.universal_prepay_protocol_switch).performClick(); // taken back: kept so too
        // A third page opens with the switch unselected, so taking the agreement back is
        // remembered as well.
        assertFalse(open(h -> PayLauncher.INSTANCE.startPrepay(h, "prepay-" + System.nanoTime(), callback),
                UniversalPrePayActivity.class).findViewById(R.id.universal_prepay_protocol_switch).isSelected());
    }

    @Test
    public void paymentPageShowsTheErrorAnswersAsDialogs() {
        String order = "pay-" + System.nanoTime();
        Activity page = openPayment(order);
        View payButton = page.findViewById(R.id.universal_payment_paybtn);
        // failNext queues one failure for that path; code 11 with no message ends with no dialog,
        // and the page returns to its content.
        server.failNext("pay/client/prePay", 11, "");
        payButton.performClick();
        // The pay button coming back into view shows that the failed request has completed.
        until(payButton::isShown);
        assertEquals("content", dialog(page));

        // Two failures on different paths: the prepay one shows first, and the OK tap that reloads
        // the bill then meets the getPayInfo failure.
        server.failNext("pay/client/prePay", 82153, "The fare has changed");
        server.failNext("pay/client/getPayInfo", 4, "Pay when the trip ends");
        payButton.performClick();
        until(() -> shown(page, R.id.universal_tv_fail_state_ok));
        assertEquals("The fare has changed//I know", dialog(page));
        page.findViewById(R.id.universal_tv_fail_state_ok).performClick(); // loads the bill again
        until(() -> shown(page, R.id.universal_tv_fail_state_ok));
        assertEquals("Pay when the trip ends//OK", dialog(page));
        page.findViewById(R.id.universal_tv_fail_state_ok).performClick();
        // After the second OK no dialog is left on the page.
        assertEquals("content", dialog(page));

        // Only the status poll fails, so the prepay goes through and the error appears after it.
        server.failNext("pay/client/getPayStatus", 500, "Server busy");
        payButton.performClick();
        until(() -> shown(page, R.id.universal_tv_fail_state_ok));
        assertEquals("Server busy//Retry", dialog(page));
        server.markPaid(order);
        page.findViewById(R.id.universal_tv_fail_state_ok).performClick(); // pays again
        finishesWith(page, "success");
    }

    @Test
    public void choosingAMethodChangesTheBillAndNeitherAppPays() {
        String order = "pay-" + System.nanoTime();
        Activity page = openPayment(order);
        ViewGroup methods = page.findViewById(R.id.universal_payment_paylist_outside);
        // Index 1 is the second method row; choosing it must select its checkbox and clear the
        // first row's.
        methods.getChildAt(1).performClick();
        until(() -> checked(methods.getChildAt(1)));
        assertFalse(checked(methods.getChildAt(0)));

        page.findViewById(R.id.universal_payment_paybtn).performClick();
        until(() -> shown(page, R.id.universal_tv_fail_state_ok));
        assertEquals("This payment method is not supported//OK", dialog(page)); // no WeChat app
        page.findViewById(R.id.universal_tv_fail_state_ok).performClick();

        methods.getChildAt(2).performClick();
        until(() -> checked(methods.getChildAt(2)));
        page.findViewById(R.id.universal_payment_paybtn).performClick();
        until(() -> shown(page, R.id.universal_tv_fail_state_ok));
        assertEquals("Payment failed//Retry", dialog(page)); // Alipay's cashier out of reach
        assertFalse(page.isFinishing());
        // Neither failure finished the page, so no callback ran.
        assertTrue(results.isEmpty());
    }

    @Test
    public void closeIconAndBackCancel() {
        Activity page = openPayment("pay-" + System.nanoTime());
        // The close icon still ends with RESULT_OK in finishesWith, yet the callback reports
        // cancel.
        page.findViewById(R.id.universal_title_close).performClick();
        finishesWith(page, "cancel");

        // Cleared so the second finishesWith sees only its own entry; open also replaces host and
        // started.
        results.clear();
        Activity prepay = open(h -> PayLauncher.INSTANCE.startPrepay(h, "prepay-" + System.nanoTime(), callback),
                UniversalPrePayActivity.class);
        // Back on the prepay page cancels the same way the close icon does on the payment page.
        prepay.onBackPressed();
        finishesWith(prepay, "cancel");
    }

    @Test
    public void feeRowOpensItsDetailPageWhoseResultReturnsToThePage() {
        Activity page = openPayment("pay-" + System.nanoTime());
        ((ViewGroup) page.findViewById(R.id.universal_payment_top_layout)).getChildAt(0).performClick();
        // The fee row starts its detail page for a result, which is kept so it can be handed back
        // later.
        IntentForResult web = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PayWebActivity.class.getName(), web.intent.getComponent().getClassName());
        // Built from the same intent, so its extras decide the title and the loaded URL checked
        // below.
        Activity detail = Robolectric.buildActivity(PayWebActivity.class, web.intent).setup().get();
        assertEquals("Fee details", text(detail, R.id.tv_title_name));
        assertEquals(origin() + "/h5/page.html?page=fee",
                shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());

        detail.findViewById(R.id.fl_title_icon).performClick();
        assertTrue(detail.isFinishing());
        // The detail page's result goes to the pay page through its shadow, and the looper is then
        // idled so the page's handling of it runs.
        shadowOf(page).receiveResult(web.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The returned result leaves the page showing its pay button and not finishing.
        assertTrue(shown(page, R.id.universal_payment_paybtn));
        assertFalse(page.isFinishing());
    }

    /** UniversalPayPsngerManager's answer to each error of the pay flow. */
    @Test
    public void paymentManagerErrorBranches() {
        Activity page = openPayment("pay-" + System.nanoTime());
        // mBusinessResult is the manager's own callback; calling its onError directly reaches each
        // error branch without arranging server failures.
        IUniversalPayBizManager.BizCallBack biz =
                ((UniversalPayPsngerManager) ((UniversalPaymentActivity) page).passengerManager).mBusinessResult;
        // Each row holds an action, an error code, a message and the expected dialog() text; for
        // example, {PAY, 3, "Not paid yet"} must show that message with Cancel and Retry.
        Object[][] cases = {
                {Action.PAY, 1, "", "content"},
                {Action.PAY, 2, "", "This payment method is not supported//OK"},
                {Action.PAY, 3, "Not paid yet", "Not paid yet/Cancel/Retry"},
                {Action.PAY, 4, "", "Please choose a payment method//OK"},
                {Action.PAY, 5, "Declined", "Declined//OK"},
                {Action.PAY, 6, "Order closed", "Order closed//I know"},
                {Action.PAY, 9, "", "Payment failed//Retry"},
                {Action.PREPAY, 11, "", "content"},
                {Action.PREPAY, 500101, "Fare changed", "Fare changed//I know"},
                {Action.PREPAY, 9, "Refused", "Refused//OK"},
                {Action.GET_PAY_INFO, 9, "Busy", "Busy//Retry"},
                {Action.CLOSED, 6, "Closed", "Closed//I know"},
                {Action.GET_PAY_INFO, 4, "Later", "Later//OK"}};
        // The cases run in order on one page, and each check reads whatever dialog the latest
        // error left.
        errors(page, biz, cases);
        // The OK tap closes the "Later" dialog, so the repeat below can show whether it would
        // appear again.
        page.findViewById(R.id.universal_tv_fail_state_ok).performClick();
        errors(page, biz, new Object[][] {{Action.GET_PAY_INFO, 4, "Later", "content"}}); // told once
    }

    /** UniversalPrePayManager's answer to each error of the prepay flow. */
    @Test
    public void prepayManagerErrorBranches() {
        Activity page = open(h -> PayLauncher.INSTANCE.startPrepay(h, "prepay-" + System.nanoTime(), callback),
                UniversalPrePayActivity.class);
        until(() -> page.findViewById(R.id.universal_prepay_btn).isShown());
        IUniversalPayBizManager.BizCallBack biz =
                ((UniversalPrePayManager) ((UniversalPrePayActivity) page).passengerManager).mBusinessResult;
        // The prepay manager gets the same shape of table, but PREPAY 9 offers Retry here, and
        // fare changed is code 82153.
        errors(page, biz, new Object[][] {
                {Action.PAY, 1, "", "content"},
                {Action.PAY, 2, "", "This payment method is not supported//OK"},
                {Action.PAY, 3, "Not paid yet", "Not paid yet/Cancel/Retry"},
                {Action.PAY, 9, "", "Payment failed//Retry"},
                {Action.PREPAY, 11, "", "content"},
                {Action.PREPAY, 82153, "Fare changed", "Fare changed//I know"},
                {Action.PREPAY, 9, "Refused", "Refused//Retry"},
                {Action.GET_PAY_INFO, 9, "Busy", "Busy//Retry"}});
        // PAY error 6 is left out of the table because here it finishes the page instead of
        // showing a dialog.
        biz.onError(Action.PAY, new Error(6, "Order closed"));
        finishesWith(page, "success"); // a closed order counts as paid
    }

    private static void errors(Activity page, IUniversalPayBizManager.BizCallBack biz, Object[][] cases) {
        for (Object[] c : cases) {
            biz.onError((Action) c[0], new Error((Integer) c[1], (String) c[2]));
            // The assertion message names the action and the code, so a failing row can be told
            // apart.
            assertEquals(c[0] + " " + c[1], c[3], dialog(page));
        }
    }

    /** The page's error dialog as "message/cancel/confirm" (parts not shown empty), or "content". */
    private static String dialog(Activity page) {
        // A shown confirm button or a shown message counts as a dialog; with neither, the page is
        // treated as showing its content.
        if (!shown(page, R.id.universal_tv_fail_state_ok) && !shown(page, R.id.universal_tv_fail_state_str)) {
            return "content";
        }
        // Parts not shown become empty strings, so a dialog without a cancel button gives, for
        // example, "The fare has changed//I know".
        return shownText(page, R.id.universal_tv_fail_state_str) + "/" + shownText(page, R.id.universal_tv_fail_state_cancle)
                + "/" + shownText(page, R.id.universal_tv_fail_state_ok);
    }

    private static String shownText(Activity page, int id) {
        return shown(page, id) ? text(page, id) : "";
    }

    private static boolean checked(View row) {
        View box = row.findViewById(R.id.universal_outside_paymthod_checkbox);
        // A hidden checkbox counts as unchecked even when it is selected.
        return box.isShown() && box.isSelected();
    }

    private String origin() {
        // Page URLs are built on the server's local address and port, so they are compared whole
        // against this origin.
        return "http://127.0.0.1:" + server.port();
    }

    /** The payment page, opened through PayLauncher, once its bill has loaded. */
    private Activity openPayment(String order) {
        Activity page = open(h -> PayLauncher.INSTANCE.startPayment(h, order, callback), UniversalPaymentActivity.class);
        TextView payButton = page.findViewById(R.id.universal_payment_paybtn);
        until(() -> payButton.isShown() && payButton.getText().length() > 0);
        return page;
    }

    /** Starts the page from a host activity through PayLauncher, as the app's fragments do. */
    private Activity open(Consumer<Activity> launch, Class<? extends Activity> page) {
        // A bare Activity is enough as the host, since PayLauncher only needs an Activity to start
        // from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(host);
        // The launch is for a result, so the intent is taken from the host's record; the assert
        // confirms the expected page class was started.
        started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        // Building the page from the recorded intent passes PayLauncher's extras on to it.
        return Robolectric.buildActivity(page, started.intent).setup().get();
    }

    /** The page finishes with RESULT_OK, and the result reaches PayLauncher's caller as that result. */
    private void finishesWith(Activity page, String result) {
        until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Hands the page's result to the host as an activity result, where PayLauncher's handling
        // calls the callback; idle lets posted work run.
        shadowOf(host).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // List.of(result) also rules out a second callback or an earlier leftover entry.
        assertEquals(List.of(result), results);
    }

    /** Runs the main looper (posted and delayed work) while the stand-in answers, until done. */
    private static void until(BooleanSupplier done) {
        // Up to 500 rounds of 100 ms of looper time plus 20 ms of real sleep: about 50 s of looper
        // time and at least 10 s of wall time before it fails.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) {
                fail("timed out");
            }
            // idleFor moves the looper clock forward so delayed posts such as status polls run,
            // and the sleep gives the server's threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of cutting the wait short silently.
            throw new AssertionError(e);
        }
    }

    private static boolean shown(Activity page, int id) {
        View v = page.findViewById(id);
        // An id missing from the page counts as not shown.
        return v != null && v.isShown();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Texts of the shown views with this id, in order. */
    private static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE is skipped along with all its children, so labels inside
        // hidden rows are left out.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The walk is depth-first with children in index order, so the list follows layout
                // order, as the method titles check relies on.
                out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }
}
