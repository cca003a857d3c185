/*
 * Drives the safety-guard panel through the real MainActivity under Robolectric. Each test signs
 * in its own cell through start, then opens the panel from the map button, the sidebar or a placed
 * floating shield, and finds it through panel under the PANEL tag. Panel rows come from whatever
 * host SafetyGuardMgr points at. Several tests watch SafetyGuardCore's dashboard response cache,
 * which tearDown empties after every test. The helpers place, tap and center send touch events to
 * a FloatDragLayout in its own coordinates, while drawFrame and settle advance the main looper so
 * animations run and server answers arrive.
 */
package com.dalterio.sdk.safetyguard;

import static com.dalterio.psnger.app.TestSupport.contains;
import static com.dalterio.psnger.app.TestSupport.text;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.login.facade.LoginFacade;
import app.payment.PushManager;
import app.util.DialogFactory;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.dalterio.psnger.app.TestSupport;
import com.dalterio.psnger.business.common.page.MainActivity;
import com.dalterio.psnger.business.common.page.SplashActivity;
import com.dalterio.psnger.business.common.webview.WebActivity;
import com.dalterio.psnger.business.map.LocationManager;
import com.dalterio.sdk.safetyguard.api.FloatDragLayout;
import com.dalterio.sdk.safetyguard.api.SafetyGuardMgr;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.dalterio.sdk.safetyguard.ui.driver.DrvMainDialog;
import com.dalterio.sdk.safetyguard.ui.passenger.PsgMainDialog;
import com.google.gson.Gson;

import java.time.Duration;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The safety guard as the app opens it (sidebar, map button, floating shield) against the stand-in's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class SafetyGuardTest {
    /**
     * Both the passenger and the driver panels are found by this tag, so opening, closing and
     * nothing-opened checks all rest on it.
     */
    private static final String PANEL = "SafetyGuardPicker";
    /**
     * An off-screen 480×800 canvas that drawFrame draws a dialog's decor into, so view animations
     * advance as they would on a drawn frame.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
    /**
     * Set by start and kept so a test can drive MainActivity's lifecycle later, as the sidebar
     * test does to come back from the web page.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Without the cache eviction, a later test's waits for size() == 1 could pass on an entry an
     * earlier test left behind.
     */
    @After
    public void tearDown() {
        LocationManager.INSTANCE.stopLocating();
        PushManager.INSTANCE.disconnect();
        SafetyGuardCore.getInstance().mDashboardResponseCache.evictAll();
    }

    /** Map button: the panel fills from the server; a shield dials its number; the alarm dials 110 and closes it. */
    @Test
    public void mapButtonPanelDialsShieldAndAlarm() throws Exception {
        MainActivity main = start("13800000081");
        // The map's floating button opens the passenger panel under the same tag the sidebar uses.
        main.findViewById(com.huaweitravel.aiyowei.R.id.float_safe).performClick();
        PsgMainDialog panel = panel(main, PsgMainDialog.class);
        View root = panel.getDialog().getWindow().getDecorView();
        // The panel opens before the server answers, so the test polls for the two tool rows
        // instead of reading an empty grid.
        waitFor("tools", 0, () -> panel.mGridLayout.getChildCount() == 2);
        assertTrue(contains(root, "Share my trip") && contains(root, "Off") && contains(root, "Customer service"));
        // With this dashboard the offline alarm is visible, which the click further down needs.
        assertEquals(View.VISIBLE, panel.mAlarmOffline.getVisibility());

        // Position 0 is the first shield; dialled() then reads the ACTION_DIAL intent this click
        // started.
        panel.mGridView.performItemClick(null, 0, 0);
        assertEquals("tel:4000000000", dialled());
        // The alarm dials as well, and unlike a shield it also dismisses the panel, which the wait
        // below sees as the tag going away.
        panel.mAlarmOffline.performClick();
        assertEquals("tel:110", dialled());
        waitFor("panel closed", 0, () -> main.getSupportFragmentManager().findFragmentByTag(PANEL) == null);
    }

    /** Sidebar: a tool opens its page in the app's web page, the panel refreshes on return; X, outside and Back close it sliding out. */
    @Test
    public void sidebarPanelOpensToolPageRefreshesOnReturnAndCloses() throws Exception {
        MainActivity main = start("13800000082");
        // The sidebar entry opens the same PsgMainDialog as the map button.
        main.findViewById(com.huaweitravel.aiyowei.R.id.btn_safety).performClick();
        PsgMainDialog panel = panel(main, PsgMainDialog.class);
        waitFor("tools", 0, () -> panel.mGridLayout.getChildCount() == 2);
        // Clearing the recorded starts means getNextStartedActivity returns the web page started
        // by this click, not the MainActivity start left over from start().
        shadowOf((Application) RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        panel.mGridLayout.getChildAt(0).performClick();
        Intent web = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tool row's URL and title reach WebActivity as a Serializable model under
        // key_web_model.
        WebActivity.Model model = (WebActivity.Model) web.getSerializableExtra("key_web_model");
        assertTrue(model.getUrl().endsWith("/h5/page.html?page=share"));
        assertEquals("Share my trip", model.getTitle());

        // With the cache emptied before the round trip, a cache size of 1 afterwards shows that
        // the panel asked the server again on return.
        SafetyGuardCore.getInstance().mDashboardResponseCache.evictAll();
        // Leaving for the web page and coming back, as the user does after the tool page closes.
        controller.pause().stop().restart().start().resume();
        waitFor("refreshed", 0, () -> SafetyGuardCore.getInstance().mDashboardResponseCache.size() == 1);

        for (int i = 0; i < 3; i++) { // X, a tap outside, Back: each slides the panel out, then closes it
            if (i > 0) main.findViewById(com.huaweitravel.aiyowei.R.id.btn_safety).performClick();
            PsgMainDialog open = panel(main, PsgMainDialog.class);
            if (i == 0) open.mClose.performClick();
            // mMainbg is the backdrop around the panel's content, so clicking it acts as a tap
            // outside.
            if (i == 1) open.mMainbg.performClick();
            if (i == 2) {
                // Back goes to the dialog as a down/up pair, the way a key press arrives.
                open.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                open.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            // Right after the closing action the dialog is still showing and its content has an
            // animation, so closing waits for the slide-out instead of dismissing at once.
            assertTrue("sliding out " + i, open.getDialog().isShowing() && open.mContentView.getAnimation() != null);
            View decor = open.getDialog().getWindow().getDecorView();
            // The animation only advances when frames are drawn, so each poll draws one; without
            // drawFrame the panel would never finish sliding and the tag would remain.
            waitFor("slid out and closed", 0, () -> {
                drawFrame(decor);
                return main.getSupportFragmentManager().findFragmentByTag(PANEL) == null;
            });
        }
    }

    /** The panel's branches: errno != 0 and a transport failure keep the cached rows; the alarm shows below two shields. */
    @Test
    public void panelKeepsCacheOnErrorsAndShowsAlarmBelowTwoShields() throws Exception {
        MainActivity main = start("13800000083");
        View button = main.findViewById(com.huaweitravel.aiyowei.R.id.float_safe);
        button.performClick();
        PsgMainDialog first = panel(main, PsgMainDialog.class);
        // The first open stores one dashboard in the cache, and the later panels fall back on its
        // rows.
        waitFor("cached", 0, () -> SafetyGuardCore.getInstance().mDashboardResponseCache.size() == 1);

        // errno 1001: the session ended at the server; then a transport failure: no server at the host
        TestSupport.post("/login/signoff", "{\"token\":\"" + LoginFacade.getSession().getToken() + "\"}");
        for (int i = 0; i < 2; i++) {
            // On pass 1 the host is port 1 on loopback, which turns the request into a transport
            // failure.
            if (i == 1) SafetyGuardMgr.setHost("http://127.0.0.1:1/api/v1/");
            button.performClick();
            PsgMainDialog again = panel(main, PsgMainDialog.class);
            // Each open gives a new panel instance that holds two rows before any answer, so the
            // rows come from the cache.
            assertTrue(again != first && again.mGridLayout.getChildCount() == 2);
            // settle gives the failing answer time to arrive, so the count checked below is the
            // one after the error branch ran.
            settle(500);
            assertEquals(2, again.mGridLayout.getChildCount());
            assertTrue(contains(again.getDialog().getWindow().getDecorView(), "Customer service"));
            first = again;
        }

        PsgMainDialog panel = first;
        // Calling onSuccess directly with built dashboards isolates the layout rule: two shields
        // hide the alarm and show the grid.
        panel.onSuccess(new Gson().fromJson("{\"shield_info\":[{\"content\":\"A\",\"icon\":\"\",\"click_detail\":\"1\"},"
                + "{\"content\":\"B\",\"icon\":\"\",\"click_detail\":\"2\"}]}", DashboardResponse.class));
        assertEquals(View.GONE, panel.mAlarmOffline.getVisibility());
        assertEquals(View.VISIBLE, panel.mGridView.getVisibility());
        // An empty shield list reverses it: the alarm shows and the grid is gone.
        panel.onSuccess(new Gson().fromJson("{\"shield_info\":[]}", DashboardResponse.class));
        assertEquals(View.VISIBLE, panel.mAlarmOffline.getVisibility());
        assertEquals(View.GONE, panel.mGridView.getVisibility());
    }

    /** An app that inits the SDK as a driver gets the driver panel: the error view on failure, else coloured tools. */
    @Test
    public void driverRolePanelShowsErrorViewThenColouredTools() throws Exception {
        MainActivity main = start("13800000084");
        // Initialising again as DRV after MainActivity set up the SDK makes the next open build a
        // DrvMainDialog.
        SafetyGuardMgr.init(main, SafetyGuardMgr.DRV, "1.0", "1");
        // The host first points at an unreachable port so the first driver panel takes its error
        // branch.
        SafetyGuardMgr.setHost("http://127.0.0.1:1/api/v1/");
        View button = main.findViewById(com.huaweitravel.aiyowei.R.id.float_safe);
        button.performClick();
        DrvMainDialog failed = panel(main, DrvMainDialog.class);
        // The error text is matched against sg_drv_error resolved by the activity, not a literal
        // string.
        waitFor("error view", 0, () -> contains(failed.getDialog().getWindow().getDecorView(),
                main.getString(R.string.sg_drv_error)));

        // Pointing back at the local test server's port makes the second open succeed.
        SafetyGuardMgr.setHost("http://127.0.0.1:" + TestPsngerApplication.server().port() + "/api/v1/");
        button.performClick();
        DrvMainDialog panel = panel(main, DrvMainDialog.class);
        // panel != failed guards against the failed dialog still holding the tag, and the null
        // check covers a grid that is not built yet.
        waitFor("tools", 0, () -> panel != failed && panel.mGridLayout != null && panel.mGridLayout.getChildCount() == 2);
        View row = panel.mGridLayout.getChildAt(0);
        TextView status = row.findViewById(R.id.sg_driver_item_status);
        TextView sub = row.findViewById(R.id.sg_driver_bottom_desc);
        // The colours are compared as exact ARGB ints parsed from the hex values the row is
        // expected to apply.
        assertEquals(Color.parseColor("#25262D"), ((TextView) row.findViewById(R.id.sg_driver_item_title)).getCurrentTextColor());
        assertEquals("Off", status.getText().toString());
        assertEquals(Color.parseColor("#FC9153"), status.getCurrentTextColor());
        assertTrue(status.isShown() && status.getBackground() != null);
        assertEquals("Share with a contact", sub.getText().toString());
        assertEquals(Color.parseColor("#2D6BE7"), sub.getCurrentTextColor());
        View content = panel.getDialog().getWindow().getDecorView();
        assertTrue(contains(content, "Customer service"));
        // With this dashboard the driver's offline alarm row is present but not shown.
        assertFalse(content.findViewById(R.id.sg_driver_alarm_offline).isShown());

        shadowOf((Application) RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The line under the status is clickable by itself and opens the share page in
        // WebActivity.
        sub.performClick();
        Intent web = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(((WebActivity.Model) web.getSerializableExtra("key_web_model")).getUrl().endsWith("page=share"));
    }

    /** The floating shield placed by a caller: update sets its text and icon, a tap opens the panel. */
    @Test
    public void passengerShieldTapOpensPanelAndUpdateSetsTextAndIcon() throws Exception {
        MainActivity main = start("13800000085");
        // place returns the layer, and the shield it added is its mChild.
        FloatDragLayout layer = place(main);
        SafetyGuardView shield = layer.mChild;
        // One update writes the same text into both labels and sets the image.
        shield.update(new SafetyGuardViewInterface.ViewModel("Guarding", R.drawable.op_drv_enter));
        assertEquals("Guarding", text(shield, R.id.text_rt));
        assertEquals("Guarding", text(shield, R.id.text_lf));
        // getDrawable returns separate objects, so the test compares intrinsic heights to check
        // that the given resource was applied.
        assertEquals(main.getDrawable(R.drawable.op_drv_enter).getIntrinsicHeight(),
                ((android.widget.ImageView) shield.findViewById(R.id.imageView)).getDrawable().getIntrinsicHeight());

        // The tap goes through the layer's dispatchTouchEvent, so it passes the layer's drag
        // handling as a finger's tap would.
        tap(layer, shield.getShield());
        PsgMainDialog panel = panel(main, PsgMainDialog.class);
        waitFor("tools", 0, () -> panel.mGridLayout.getChildCount() == 2);
        // dismissWindow on the shield closes the panel the shield opened.
        shield.dismissWindow();
        waitFor("panel closed", 0, () -> main.getSupportFragmentManager().findFragmentByTag(PANEL) == null);
    }

    /** The driver's shield: a drag folds the labels, moves it and snaps it to the nearer edge, opening nothing, as does a press slid
     * 305 px up off it (not dragging it); a tap opens the panel. */
    @Test
    public void driverShieldDragSnapsToEdgeWhileTapOpensPanel() throws Exception {
        MainActivity main = start("13800000086");
        // As the driver, tapping this shield must open the driver panel at the end.
        SafetyGuardMgr.init(main, SafetyGuardMgr.DRV, "1.0", "1");
        FloatDragLayout layer = place(main);
        SafetyGuardView shield = layer.mChild;
        View icon = shield.getShield();
        // Coordinates are in the layer's space, because the events below are dispatched to the
        // layer.
        float x = center(icon)[0], y = center(icon)[1];
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Thirty steps of (10, 6) px, 20 ms apart, end at (+300, +180), the same point the last
        // move and UP repeat.
        for (int i = 1; i <= 30; i++) {
            // small steps: the drag starts past the touch slop while the finger is still on the shield
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + i * 10, y + i * 6, 0));
            // At step 5 the finger has moved (50, 30) px, which is past the slop, so the drag has
            // started and the labels are folded.
            if (i == 5) assertFalse(shield.isExpand());
        }
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x + 300, y + 180, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, x + 300, y + 180, 0));
        // The snap is animated, so the test polls until the shield's right edge meets the layer's
        // width.
        waitFor("snapped right", 16, () -> shield.getRight() == layer.getWidth());
        // After the snap, gravity and the sticky side both record the right edge, and the labels
        // unfold again.
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) shield.getLayoutParams()).gravity);
        assertEquals(SafetyGuardView.RIGHT, shield.getStickyBorderSide());
        assertTrue(shield.isExpand() && shield.findViewById(R.id.text_lf).getVisibility() == View.VISIBLE);
        float[] c = center(icon);
        t = SystemClock.uptimeMillis();
        // One move 305 px straight up and a release there: the press is neither a tap on the
        // shield nor a drag of it, so after settle no panel may exist.
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, c[0], c[1] - 305, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, c[0], c[1] - 305, 0));
        settle(300);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(PANEL));

        // A plain tap opens DrvMainDialog, and panel() only returns once that dialog is showing.
        tap(layer, icon);
        panel(main, DrvMainDialog.class);
    }

    /** A signed-in user's start: the splash (all permissions held) opens MainActivity. */
    private MainActivity start(String cell) throws Exception {
        // Permissions are granted and the user signed in before the splash runs, so the splash
        // goes straight on to MainActivity.
        TestSupport.grantPermissions();
        TestSupport.signIn(cell);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The intent the splash started is reused to build MainActivity, so the activity gets
        // whatever extras the splash set.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        // Tests click float_safe right after start returns, so start waits until that view exists.
        waitFor("home", 0, () -> main.findViewById(com.huaweitravel.aiyowei.R.id.float_safe) != null);
        return main;
    }

    /** The shown panel of that type. */
    private static <T extends Fragment> T panel(MainActivity main, Class<T> type) {
        // The type check matters because the tag can still hold an earlier panel, of either type,
        // that is closing.
        waitFor("panel shown", 0, () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(PANEL);
            return type.isInstance(f) && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                    && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing();
        });
        // The fragment is looked up again after the wait and cast to the requested panel type.
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(PANEL));
    }

    /** A caller placing the floating shield over the screen, with the app's scene parameters and event listener. */
    private static FloatDragLayout place(MainActivity main) {
        FloatDragLayout layer = new FloatDragLayout(main);
        SafetyGuardView shield = new SafetyGuardView(main);
        // showSafetyGuard hands the app's scene parameters and listener to this lambda, which
        // wires both into the shield; Unit.INSTANCE is the return value the Kotlin function type
        // requires.
        DialogFactory.INSTANCE.showSafetyGuard(main, (parameters, listener) -> {
            shield.setParametersCallback(parameters);
            shield.setSceneEventListener(listener);
            return Unit.INSTANCE;
        });
        // The layer sits over the activity's content view, so its coordinates are the ones center
        // computes.
        layer.attachTo((ViewGroup) main.findViewById(android.R.id.content));
        layer.addDragView(shield, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Widths are 0 until layout, and center and the edge checks depend on them, so the helper
        // waits for layout first.
        waitFor("shield laid out", 16, () -> shield.getShield().getWidth() > 0 && layer.getWidth() > 0);
        return layer;
    }

    /** A finger's tap on the view, given to the layer that holds it. */
    private static void tap(FloatDragLayout layer, View view) {
        float[] c = center(view);
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at one point, 80 ms apart with no move, cross no slop, so the layer treats
        // them as a click.
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, c[0], c[1], 0));
    }

    /** The view's centre in the layer's coordinates (the shield's parents start at the layer's origin). */
    private static float[] center(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Adds each view's left and top until the loop reaches a FloatDragLayout, so the view must
        // sit inside one. For example, a shield at left 20 holding an icon at left 10 with width
        // 40 gives x = 20 + 10 + 20 = 50.
        for (View v = view; !(v instanceof FloatDragLayout); v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        return new float[]{x, y};
    }

    /** The number of the dial screen the app opened last. */
    private static String dialled() {
        // Consumes the next recorded start, so each call must follow a single click that dials.
        Intent dial = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getDataString();
    }

    /** A frame drawn, as the screen would: view animations move on with the clock. */
    private void drawFrame(View root) {
        // Moves the looper clock 16 ms, one frame, before drawing, so the animation's next step is
        // what gets drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        root.draw(frame);
    }

    /** Lets the main looper and the clock run for ms of real time, so answers from the server arrive. */
    private static void settle(long ms) {
        // Server answers arrive on real threads, so the loop sleeps in real time and between
        // sleeps lets the looper run posted callbacks; 500 ms is about 25 rounds of 20 ms.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked so the test fails instead of settling early.
                throw new IllegalStateException(e);
            }
        }
    }
}
