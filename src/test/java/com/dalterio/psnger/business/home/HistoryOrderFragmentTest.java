/*
 * Robolectric tests of the order history opened from home. They cover the current month's list
 * with a cancelled order's state, loading earlier months by tapping the last row or dragging past
 * the end, the bill link, reopening an order, and the error view with its retry. The first test
 * creates its own order through the server's estimate, order and cancel calls, so the current
 * month holds one cancelled order. Each load ends with a row offering the month before the one
 * shown, and the waits look for that row.
 */
package com.dalterio.psnger.business.home;

import static com.dalterio.psnger.app.TestSupport.find;
import static com.dalterio.psnger.app.TestSupport.post;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.login.core.account.AccountManager;
import app.payment.PushManager;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.dalterio.psnger.app.TestSupport;
import com.dalterio.psnger.business.common.Global;
import com.dalterio.psnger.business.common.page.MainActivity;
import com.dalterio.psnger.business.common.webview.WebActivity;
import com.dalterio.psnger.business.map.LocationManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huaweitravel.aiyowei.R;

import java.time.YearMonth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order history, month by month, from the stand-in server's orders. */
@RunWith(RobolectricTestRunner.class)
public class HistoryOrderFragmentTest {

    /**
     * Stops the location and push singletons each test's MainActivity started, so they do not
     * carry into the next test.
     */
    @After
    public void tearDown() {
        LocationManager.INSTANCE.stopLocating();
        PushManager.INSTANCE.disconnect();
    }

    @Test
    public void historyListsTheMonthLoadsTheOneBeforeAndReopensAnOrder() throws Exception {
        MainActivity main = TestSupport.startMain("13800000231");
        // The same trip serves both estimate and order; the token ties the order to this test's
        // user.
        String q = "?token=" + AccountManager.getInstance().getToken()
                + "&from_lat=39.9055&from_lng=116.3976&to_lat=39.9146&to_lng=116.4109";
        JsonObject estimate = JsonParser.parseString(post("/api/v1/passenger/pMultiEstimatePrice/index" + q, "{}"))
                .getAsJsonObject().getAsJsonObject("data");
        // Orders the estimate's first product and reads back the new order's oid.
        String oid = JsonParser.parseString(post("/api/v1/passenger/pNewOrder/index" + q
                        + "&from_address=Tiananmen&to_address=Wangfujing&estimate_id=" + estimate
                        .getAsJsonArray("estimate_data").get(0).getAsJsonObject().get("estimate_id").getAsString(), "{}"))
                .getAsJsonObject().getAsJsonObject("data").get("oid").getAsString();
        // Cancelled so the history row must show the cancelled state and its grey colour.
        post("/api/v1/passenger/pCancelOrder/index?oid=" + oid, "{}");

        main.findViewById(R.id.btn_order_list).performClick();
        View root = main.getWindow().getDecorView();
        YearMonth before = YearMonth.now().minusMonths(1);
        // The last row names the month before the one loaded, with year and month filled in.
        // YearMonth rolls the year over, so loading month 1 offers month 12 of the year before.
        String more = main.getString(R.string.press_to_get_next_order, before.getYear(), before.getMonthValue());
        // Both the order row and the next-month row must be present before the row's views are
        // read.
        waitFor("this month's order", 100, () -> find(root, "Tiananmen") != null && find(root, more) != null);
        // The state view is a sibling of the matched text, inside the same row.
        TextView state = ((View) find(root, "Tiananmen").getParent()).findViewById(R.id.item_state);
        assertEquals("Cancelled", state.getText().toString());
        assertEquals(main.getColor(R.color.color_878D99), state.getCurrentTextColor());

        // The last row loads the month before; it then offers the month before that.
        find(root, more).performClick();
        // After the month before loads, the new last row offers the month before that.
        YearMonth earlier = before.minusMonths(1);
        waitFor("previous month", 100, () -> find(root, main.getString(R.string.press_to_get_next_order,
                earlier.getYear(), earlier.getMonthValue())) != null);
        // A drag that stops at the end of the list loads the next month too.
        RecyclerView list = main.findViewById(R.id.order_list);
        long t = SystemClock.uptimeMillis();
        // A down at y 300, a move up to 100 and an up two seconds later make a slow drag to the
        // list's end with little fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 100, 0));
        YearMonth earliest = earlier.minusMonths(1);
        waitFor("scrolled to the end", 16, () -> find(root, main.getString(R.string.press_to_get_next_order,
                earliest.getYear(), earliest.getMonthValue())) != null);

        // The init info is waited for so the bill tap finds it loaded.
        waitFor("init info", 0, () -> Global.INSTANCE.getInitInfo() != null);
        find(root, main.getString(R.string.print_bill)).performClick();
        // The bill opens in WebActivity with a model whose URL ends in page=bill.
        Intent bill = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), bill.getComponent().getClassName());
        assertTrue(((WebActivity.Model) bill.getSerializableExtra("key_web_model")).getUrl().endsWith("page=bill"));

        // A cancelled order reopens on the end page.
        ((View) find(root, "Tiananmen").getParent()).performClick();
        // Clicking the row of a cancelled order must add an EndFragment to the activity's
        // fragments.
        waitFor("end page", 100, () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof EndFragment));
    }

    /** A failed first page shows the network error; the retry loads the month. */
    @Test
    public void failedFirstPageShowsTheErrorAndRetries() throws Exception {
        MainActivity main = TestSupport.startMain("13800000232");
        // The next history call fails with code -1 and no message, which the page must show as the
        // network error.
        TestPsngerApplication.server().failNext("passenger/pGetHistoryOrder/index", -1, null);
        main.findViewById(R.id.btn_order_list).performClick();
        // The error view may not exist until the failure shows, so it is null-checked before
        // isShown.
        waitFor("error", 100, () -> main.findViewById(R.id.order_error) != null && main.findViewById(R.id.order_error).isShown()
                && main.getString(R.string.network_error).equals(TestSupport.text(main.getWindow().getDecorView(), R.id.order_error_msg)));
        // Retry sends the history call again, and this time the server answers normally.
        main.findViewById(R.id.order_refresh).performClick();
        YearMonth before = YearMonth.now().minusMonths(1);
        // Succeeds once the error view hides and the month's last row appears.
        waitFor("the month", 100, () -> !main.findViewById(R.id.order_error).isShown() && find(main.getWindow().getDecorView(),
                main.getString(R.string.press_to_get_next_order, before.getYear(), before.getMonthValue())) != null);
    }
}
