package com.dalterio.psnger.business.home;

import static com.dalterio.psnger.app.TestSupport.post;
import static com.dalterio.psnger.app.TestSupport.text;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.login.facade.LoginFacade;
import app.payment.LoginEvent;
import app.payment.PushManager;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.dalterio.psnger.app.TestSupport;
import com.dalterio.psnger.business.common.page.MainActivity;
import com.dalterio.psnger.business.common.page.SplashActivity;
import com.dalterio.psnger.business.common.view.DotLoadingView;
import com.dalterio.psnger.business.common.webview.WebActivity;
import com.dalterio.psnger.business.map.LocationManager;
import com.dalterio.psnger.business.map.MapFragment;
import com.telbelix.universal.pay.onecar.view.act.UniversalPaymentActivity;
import com.telbelix.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.telbelix.universal.pay.sdk.model.UniversalPayParams;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huaweitravel.aiyowei.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import stubs.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A signed-in user books a ride and follows it to the end, against the stand-in server and push. */
@RunWith(RobolectricTestRunner.class)
public class RideFlowTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        LocationManager.INSTANCE.stopLocating();
        PushManager.INSTANCE.disconnect();
        RxJavaPlugins.reset();
    }

    /** GPS fix names the pickup; "where to" suggests places; the chosen one prices three products; ordering waits. */
    @Test
    public void destinationPricesProductsAndOrderWaitsForADriver() throws Exception {
        start("13800000151");
        TestSupport.fix(39.9365, 116.4551);
        waitFor("pickup named", 1000, () -> text(root(), R.id.tv_home_from).equals("Sanlitun"));
        root().findViewById(R.id.btn_home_to).performClick();
        SugFragment sug = waitForPage(SugFragment.class);
        EditText address = sug.requireView().findViewById(R.id.et_sug_address);
        address.setText("nowhere");
        waitFor("no result", 16, () -> text(sug.requireView(), R.id.tv_sug_error).equals(main.getString(R.string.sug_error_empty)));
        address.setText("guomao");
        RecyclerView list = sug.requireView().findViewById(R.id.et_sug_list);
        waitFor("suggestion", 16, () -> list.getChildCount() == 1
                && text(list.getChildAt(0), R.id.item_sug_title).equals("Guomao"));
        list.getChildAt(0).performClick();
        EstimateFragment estimate = waitForPage(EstimateFragment.class);
        ViewGroup cards = estimate.requireView().findViewById(R.id.estimate_card_container);
        waitFor("price cards", 16, () -> cards.getChildCount() == 3);
        assertEquals("Comfort", text(cards.getChildAt(1), R.id.item_confirm_car_type));
        assertEquals("¥22.80", text(cards.getChildAt(1), R.id.item_confirm_price));
        cards.getChildAt(1).performClick();
        cards.getChildAt(1).findViewById(R.id.item_confirm_price_rule).performClick();
        Intent fee = started(WebActivity.class);
        assertTrue(((WebActivity.Model) fee.getSerializableExtra("key_web_model")).getUrl().endsWith("/h5/page.html?page=fee"));
        View confirm = estimate.requireView().findViewById(R.id.confirm_btn);
        assertEquals("Call Comfort", text(confirm.getRootView(), R.id.confirm_btn));
        confirm.performClick();
        WaitRspFragment wait = waitForPage(WaitRspFragment.class);
        waitFor("waiting title", 16, () -> text(wait.requireView(), R.id.wait_title).equals("Looking for a driver"));
    }

    /** A running order (driver on the way) is reopened 3 s after home opens; cancelling the trip ends it. */
    @Test
    public void homeRecoversTheRunningOrderAndCancelTripEndsIt() throws Exception {
        start("13800000152");
        String oid = placeOrder(token());
        server().driver("accept", oid, null, null, null);
        OnServiceFragment service = waitForPage(OnServiceFragment.class);
        assertEquals("Driver Li", text(service.requireView(), R.id.service_driver_name));
        assertEquals("Driver is on the way", text(service.requireView(), R.id.service_title));
        service.requireView().findViewById(R.id.cancel_container).performClick();
        tapInDialog(main.getString(R.string.order_cancel));
        EndFragment end = waitForPage(EndFragment.class);
        waitFor("cancel card", 16, () -> text(end.requireView(), R.id.end_card_cancel_title)
                .equals(main.getString(R.string.current_order_is_canceled)));
    }

    /** The waiting page counts up from broadcast_time to the timeout's "no driver" dialog; cancelling ends the order. */
    @Test
    public void waitingCountsUpToTheTimeoutAndCancellingEndsTheOrder() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        String oid = placeOrder(token("13800000153"));
        start("13800000153");
        WaitRspFragment wait = waitForPage(WaitRspFragment.class);
        waitFor("count-up", 16, () -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return text(wait.requireView(), R.id.wait_time).matches("00:0[1-9]");
        });
        clock.advanceTimeBy(300, TimeUnit.SECONDS);
        tapInDialog(main.getString(R.string.sorry_there_is_no_driver));
        assertEquals("05:00", text(wait.requireView(), R.id.wait_time));
        tapInDialog(main.getString(R.string.i_know));
        wait.requireView().findViewById(R.id.wait_cancel_order).performClick();
        tapInDialog(main.getString(R.string.order_cancel));
        EndFragment end = waitForPage(EndFragment.class);
        waitFor("cancel card", 16, () -> text(end.requireView(), R.id.end_card_cancel_title)
                .equals(main.getString(R.string.current_order_is_canceled)));
        assertEquals(oid, end.getOrderId());
    }

    /** An order no driver took within its timeout opens on the end page with the no-driver reason. */
    @Test
    public void unansweredOrderEndsWithTheNoDriverReason() throws Exception {
        String oid = placeOrder(token("13800000167"));
        server().age(oid, 300);
        start("13800000167");
        EndFragment end = waitForPage(EndFragment.class);
        waitFor("cancel card", 16, () -> text(end.requireView(), R.id.end_card_cancel_title)
                .equals(main.getString(R.string.no_driver_and_order_cancel)));
        assertEquals(oid, end.getOrderId());
    }

    /** Without push, the waiting page's status polling (every interval_time) moves the order on. */
    @Test
    public void waitingPollsTheStatusWithoutPush() throws Exception {
        String oid = placeOrder(token("13800000164"));
        start("13800000164");
        waitForPage(WaitRspFragment.class);
        PushManager.INSTANCE.disconnect();
        server().driver("accept", oid, null, null, null);
        waitFor("trip page", 5000, () -> main.getSupportFragmentManager().findFragmentByTag("stack-OnServiceFragment") != null);
    }

    /** Cancelling after the driver took the order fails, and the page follows the order's status instead. */
    @Test
    public void cancelAfterTheDriverAcceptedFollowsTheTrip() throws Exception {
        String oid = placeOrder(token("13800000165"));
        start("13800000165");
        WaitRspFragment wait = waitForPage(WaitRspFragment.class);
        wait.requireView().findViewById(R.id.wait_cancel_order).performClick();
        View confirm = dialogWith(main.getString(R.string.order_cancel));
        // The driver takes the order while the dialog is open (no push reaches the page, and no poll runs
        // before the tap; push clients of earlier tests in this JVM may still be subscribed).
        PushManager.listeners.clear();
        server().driver("accept", oid, null, null, null);
        confirm.performClick();
        // The refusal's toast, looked for before the clock moves (it closes itself after a second).
        waitFor("refusal toast", 0, () -> TestSupport.toasted(main.getString(R.string.cancel_order_fail)));
        assertEquals(oid, waitForPage(OnServiceFragment.class).getOrderId());
    }

    /** Status pushes that arrive together move the order on once: one end page, not one a push. */
    @Test
    public void pushesArrivingTogetherOpenOneEndPage() throws Exception {
        String oid = placeOrder(token("13800000168"));
        start("13800000168");
        waitForPage(WaitRspFragment.class);
        for (String step : new String[]{"accept", "arrive", "start", "end"}) server().driver(step, oid, null, null, null);
        Thread.sleep(500); // the four pushes reach the app before its looper runs again
        waitForPage(EndFragment.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof EndFragment).count());
    }

    /** Pushes move the order on: accept opens the trip page, 259 moves the car, arrive changes the header. */
    @Test
    public void driverPushesMoveTheTripOnAndTheCar() throws Exception {
        String oid = placeOrder(token("13800000154"));
        start("13800000154");
        waitForPage(WaitRspFragment.class);
        server().driver("accept", oid, null, null, null);
        OnServiceFragment service = waitForPage(OnServiceFragment.class);
        waitFor("header", 16, () -> text(service.requireView(), R.id.service_title).equals("Driver is on the way"));
        assertEquals("BJ-A12345", text(service.requireView(), R.id.service_car_number));
        server().driver("move", oid, 39.9100, 116.4000, null);
        waitFor("car marker", 16, () -> {
            Marker car = carMarker();
            return car != null && car.getPosition().latitude == 39.9100 && car.getPosition().longitude == 116.4000;
        });
        service.requireView().findViewById(R.id.service_driver_call).performClick();
        assertEquals("tel:13900001001", dialled());
        service.requireView().findViewById(R.id.alarm_container).performClick();
        assertEquals("tel:110", dialled());
        service.requireView().findViewById(R.id.service_container).performClick();
        assertEquals("tel:4000000000", dialled());
        server().driver("arrive", oid, null, null, null);
        waitFor("arrived header", 16, () -> text(service.requireView(), R.id.service_title).equals("Driver has arrived"));
        server().driver("start", oid, null, null, null);
        waitFor("trip header", 16, () -> text(service.requireView(), R.id.service_title).equals("On the trip"));
    }

    /** The trip's end shows the fare, its fee and prepay pages and the pay button, which pays the order's bill; push 37 reloads the fare. */
    @Test
    public void finishedTripShowsTheFareAndPaysTheBill() throws Exception {
        String oid = placeOrder(token("13800000155"), 2);
        for (String step : new String[]{"accept", "arrive", "start"}) server().driver(step, oid, null, null, null);
        start("13800000155");
        waitForPage(OnServiceFragment.class);
        server().driver("end", oid, null, null, null);
        EndFragment end = waitForPage(EndFragment.class);
        View card = end.requireView();
        waitFor("fare", 16, () -> text(card, R.id.end_card_finish_price).equals("¥41.50"));
        assertEquals("Driver Li", text(card, R.id.end_card_finish_driver_name));
        card.findViewById(R.id.end_card_finish_charge_detail).performClick();
        Intent fee = started(WebActivity.class);
        assertTrue(((WebActivity.Model) fee.getSerializableExtra("key_web_model")).getUrl().endsWith("/h5/page.html?page=fee"));
        card.findViewById(R.id.end_card_finish_prepay_detail).performClick();
        Intent prepay = started(WebActivity.class);
        assertTrue(((WebActivity.Model) prepay.getSerializableExtra("key_web_model")).getUrl().endsWith("/h5/page.html?page=prepay"));
        server().driver("price", oid, null, null, "45");
        waitFor("new fare", 16, () -> text(card, R.id.end_card_finish_price).equals("¥45.00"));
        assertEquals("Pay ¥45.00", text(card, R.id.end_confirm_pay));
        card.findViewById(R.id.end_confirm_pay).performClick();
        Intent pay = started(UniversalPaymentActivity.class);
        assertEquals(oid, ((UniversalPayParams) pay.getSerializableExtra("universal_pay_params")).outTradeId);
        server().markPaid(oid); // paid, as the pay page's own polling would have found; a later reload agrees
        shadowOf(main).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("code", 1));
        waitFor("pay button hidden", 16, () -> !card.findViewById(R.id.end_confirm_pay).isShown());
    }

    /** The page for an order's status: 1 waiting, 4 (6, 7) on the trip, 3 (2, 5, 8, 9, 10) the end page. */
    @Test
    public void orderStatusOpensItsPage() throws Exception {
        String waiting = placeOrder(token("13800000156"));
        String accepted = placeOrder(token("13800000157"));
        server().driver("accept", accepted, null, null, null);
        String cancelled = placeOrder(token("13800000158"));
        get("pCancelOrder", "oid=" + cancelled);
        start("13800000159");
        waitForPage(HomeFragment.class).flowChanged(waiting, false, null, 0, null);
        waitForPage(WaitRspFragment.class).flowChanged(accepted, true, null, 0, null);
        waitForPage(OnServiceFragment.class).flowChanged(cancelled, true, null, 0, null);
        assertEquals(cancelled, waitForPage(EndFragment.class).getOrderId());
    }

    /** Placing an order over an unpaid (12003) or a running (12012) one asks to go to that order. */
    @Test
    public void placingAnOrderOverAnUnpaidOrRunningOneGoesToIt() throws Exception {
        String unpaid = placeOrder(token("13800000160"));
        for (String step : new String[]{"accept", "arrive", "start", "end"}) server().driver(step, unpaid, null, null, null);
        startPastRecovery("13800000160");
        openEstimate().requireView().findViewById(R.id.confirm_btn).performClick();
        tapInDialog(main.getString(R.string.goto_pay));
        EndFragment end = waitForPage(EndFragment.class);
        assertEquals(unpaid, end.getOrderId());
        waitFor("pay button", 16, () -> end.requireView().findViewById(R.id.end_confirm_pay).isShown());
        server().markPaid(unpaid);
        String running = placeOrder(token());
        openEstimate().requireView().findViewById(R.id.confirm_btn).performClick();
        tapInDialog(main.getString(R.string.goto_order));
        assertEquals(running, waitForPage(WaitRspFragment.class).getOrderId());
    }

    /** The order's and the estimate's error answers: 12002 estimates again, whose 11001 shows the server's words, which retry; 12004 toasts; 12026 checks for the update. */
    @Test
    public void estimateAndOrderErrorsTakeTheirBranches() throws Exception {
        startPastRecovery("13800000166");
        EstimateFragment estimate = openEstimate();
        ViewGroup cards = estimate.requireView().findViewById(R.id.estimate_card_container);

        server().failNext("passenger/pNewOrder/index", 12002, "Prices changed");
        server().failNext("passenger/pMultiEstimatePrice/index", 11001, "Estimate again");
        estimate.requireView().findViewById(R.id.confirm_btn).performClick();
        waitFor("estimated again", 16, () -> cards.getChildCount() == 1
                && "Estimate again".equals(String.valueOf(((TextView) cards.getChildAt(0)).getText())));
        cards.getChildAt(0).performClick();
        waitFor("price cards", 16, () -> cards.getChildCount() == 3);

        server().failNext("passenger/pNewOrder/index", 12004, "Too many cancellations today");
        estimate.requireView().findViewById(R.id.confirm_btn).performClick();
        waitFor("toast", 16, () -> TestSupport.toasted("Too many cancellations today")); // shown, if only for its second
        assertTrue(main.getSupportFragmentManager().getFragments().contains(estimate));

        server().offerUpdate("1"); // 12026 on the estimate: the update check runs again, though the start made it
        server().failNext("passenger/pNewOrder/index", 12002, "Prices changed");
        server().failNext("passenger/pMultiEstimatePrice/index", 12026, "Please update the app");
        estimate.requireView().findViewById(R.id.confirm_btn).performClick();
        try {
            waitFor("forced update", 16, () -> TestSupport.inDialog("Update") != null);
        } finally {
            server().offerUpdate(null);
        }
    }

    /** Each login event asks again for the running order and opens its page. */
    @Test
    public void loginEventRecoversTheRunningOrder() throws Exception {
        startPastRecovery("13800000163");
        String oid = placeOrder(token());
        EventBus.getDefault().post(new LoginEvent()); // as Global posts it when the login SDK reports a sign-in
        assertEquals(oid, waitForPage(WaitRspFragment.class).getOrderId());
    }

    /** A chosen pickup comes back to home; "locate me" goes back to the device's position and names it. */
    @Test
    public void chosenPickupReturnsHomeAndLocateMeGoesBackToTheDevice() throws Exception {
        start("13800000161");
        TestSupport.fix(39.9365, 116.4551);
        waitFor("pickup named", 1000, () -> text(root(), R.id.tv_home_from).equals("Sanlitun"));
        root().findViewById(R.id.btn_home_from).performClick();
        SugFragment sug = waitForPage(SugFragment.class);
        RecyclerView list = sug.requireView().findViewById(R.id.et_sug_list);
        waitFor("nearest places first", 16, () -> list.getChildCount() > 0
                && text(list.getChildAt(0), R.id.item_sug_title).equals("Sanlitun"));
        ((EditText) sug.requireView().findViewById(R.id.et_sug_address)).setText("wangfujing");
        waitFor("suggestion", 16, () -> list.getChildCount() == 1
                && text(list.getChildAt(0), R.id.item_sug_title).equals("Wangfujing Street"));
        list.getChildAt(0).performClick();
        waitForPage(HomeFragment.class);
        assertEquals("Wangfujing Street", text(root(), R.id.tv_home_from));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the camera settles on the chosen pickup
        root().findViewById(R.id.float_location).performClick();
        waitFor("pickup at the device", 1000, () -> text(root(), R.id.tv_home_from).equals("Sanlitun"));
    }

    /** Back from the estimate page while its prices load: the loading dots stop with the page. */
    @Test
    public void backWhileEstimatingStopsTheLoadingDots() throws Exception {
        startPastRecovery("13800000910");
        DotLoadingView dots = showEstimate().requireView().findViewById(R.id.estimate_card_loading);
        // The page starts loading when it shows itself; the tasks run one at a time, so no price comes first.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!dots.handler.hasCallbacks(dots.animationTask)) {
            assertFalse("loading never started", looper.isIdle());
            looper.runOneTask();
        }
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dots.handler.hasCallbacks(dots.animationTask));
    }

    /** A product paid ahead opens the prepay page for the new order's bill; once paid, the order is followed. */
    @Test
    public void prepaidProductIsFollowedOncePaid() throws Exception {
        startPastRecovery("13800000162");
        EstimateFragment estimate = openEstimate();
        ((ViewGroup) estimate.requireView().findViewById(R.id.estimate_card_container)).getChildAt(2).performClick();
        estimate.requireView().findViewById(R.id.confirm_btn).performClick();
        Intent prepay = started(UniversalPrePayActivity.class);
        String oid = ((UniversalPayParams) prepay.getSerializableExtra("universal_pay_params")).outTradeId;
        shadowOf(main).receiveResult(prepay, Activity.RESULT_OK, new Intent().putExtra("code", 1));
        assertEquals(oid, waitForPage(WaitRspFragment.class).getOrderId());
    }

    // ---------------------------------------------------------------- steps

    /** A signed-in user's start: the splash (all permissions held) opens MainActivity on home. */
    private void start(String cell) throws Exception {
        TestSupport.grantPermissions();
        TestSupport.signIn(cell);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
        waitForPage(HomeFragment.class);
    }

    /** start(cell), then home's running-order check (3 s after opening) runs, before the test places an order. */
    private void startPastRecovery(String cell) throws Exception {
        start(cell);
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        Thread.sleep(500); // its answer, from the stand-in on this machine
        ShadowLooper.idleMainLooper();
    }

    private static String placeOrder(String token) throws Exception {
        return placeOrder(token, 0);
    }

    /** Estimates Tiananmen Square to Guomao and orders that product (0 Express, 2 Premium, paid ahead) for the token's user; returns the oid. */
    private static String placeOrder(String token, int product) throws Exception {
        String trip = "token=" + token + "&from_lat=39.9055&from_lng=116.3976&to_lat=39.9087&to_lng=116.4605"
                + "&from_address=Tiananmen%20Square&to_address=Guomao";
        JsonObject estimate = get("pMultiEstimatePrice", trip).getAsJsonObject("data");
        String id = estimate.getAsJsonArray("estimate_data").get(product).getAsJsonObject().get("estimate_id").getAsString();
        return get("pNewOrder", trip + "&estimate_id=" + id).getAsJsonObject("data").get("oid").getAsString();
    }

    /** The signed-in user's token. */
    private static String token() {
        return LoginFacade.getSession().getToken();
    }

    /** Signs the cell in at the stand-in (without the app's session); returns its token. */
    private static String token(String cell) throws Exception {
        post("/login/code/send", "{\"cell\":\"" + cell + "\"}");
        return JsonParser.parseString(post("/login/signin/code", "{\"cell\":\"" + cell + "\",\"code\":\""
                + server().smsCode(cell) + "\"}")).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    /** A ride API call with the query; returns the answer. */
    private static JsonObject get(String call, String query) throws Exception {
        return JsonParser.parseString(post("/api/v1/passenger/" + call + "/index?" + query, "")).getAsJsonObject();
    }

    private static StandInServer server() {
        return TestPsngerApplication.server();
    }

    /** The estimate page for Tiananmen Square to Guomao, opened over home, with its cards loaded. */
    private EstimateFragment openEstimate() {
        showEstimate();
        EstimateFragment estimate = waitForPage(EstimateFragment.class);
        ViewGroup cards = estimate.requireView().findViewById(R.id.estimate_card_container);
        waitFor("price cards", 16, () -> cards.getChildCount() == 3);
        return estimate;
    }

    /** The estimate page for Tiananmen Square to Guomao, added over home (not yet shown). */
    private EstimateFragment showEstimate() {
        com.dalterio.psnger.business.map.Location from = new com.dalterio.psnger.business.map.Location(39.9055, 116.3976);
        from.setName("Tiananmen Square");
        com.dalterio.psnger.business.map.Location to = new com.dalterio.psnger.business.map.Location(39.9087, 116.4605);
        to.setName("Guomao");
        Bundle places = new Bundle();
        places.putSerializable("from_location", from);
        places.putSerializable("to_location", to);
        main.showFragment(EstimateFragment.class, places, false);
        return (EstimateFragment) main.getSupportFragmentManager().findFragmentByTag("stack-EstimateFragment");
    }

    /** The next page of that class started from home's activity (other starts passed over). */
    private Intent started(Class<? extends Activity> page) {
        Intent[] found = new Intent[1];
        waitFor(page.getSimpleName() + " started", 16, () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && page.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** The number of the next dialer started (other starts passed over). */
    private static String dialled() {
        String[] number = new String[1];
        waitFor("dialer", 16, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_DIAL.equals(next.getAction())) number[0] = String.valueOf(next.getData());
            return number[0] != null;
        });
        return number[0];
    }

    /** Taps the view with that text in a shown dialog. */
    private static void tapInDialog(String label) {
        dialogWith(label).performClick();
    }

    /** The view with that text in a shown dialog, once there is one. */
    private static View dialogWith(String label) {
        waitFor("dialog with " + label, 16, () -> TestSupport.inDialog(label) != null);
        return TestSupport.inDialog(label);
    }

    /** The car on the map (MapFragment keeps it to itself). */
    private Marker carMarker() {
        try {
            Field car = MapFragment.class.getDeclaredField("carMarker");
            car.setAccessible(true);
            return (Marker) car.get(main.getSupportFragmentManager().findFragmentById(R.id.fragment_map));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private View root() {
        return main.getWindow().getDecorView();
    }

    /** The router's top page, once it is of that class and shown. */
    private <T extends Fragment> T waitForPage(Class<T> page) {
        Fragment[] top = new Fragment[1];
        waitFor(page.getSimpleName(), 3000, () -> {
            top[0] = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getTag() != null && f.getTag().startsWith("stack-")) top[0] = f;
            }
            return page.isInstance(top[0]) && top[0].getView() != null && top[0].getView().isShown();
        });
        return page.cast(top[0]);
    }
}
