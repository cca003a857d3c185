package com.dalterio.psnger.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.core.account.AccountManager;

import com.dalterio.psnger.business.common.page.MainActivity;
import com.dalterio.psnger.business.common.page.SplashActivity;
import com.dalterio.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps the tests share: the main looper run until a condition holds, a signed-in user, the stand-in's calls. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds (10 s of real time at most), moving the clock on
     * only to tasks due within maxStepMs (0: only what is due now), as the device's time would pass.
     */
    public static boolean pump(BooleanSupplier done, long maxStepMs) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            looper.idle();
            if (done.getAsBoolean()) return true;
            long next = looper.getNextScheduledTaskTime().toMillis();
            long wait = next - SystemClock.uptimeMillis();
            if (next > 0 && wait <= maxStepMs) {
                looper.idleFor(Duration.ofMillis(Math.max(wait, 1)));
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        looper.idle();
        return done.getAsBoolean();
    }

    /** pump(done, maxStepMs), failing with the message when the condition does not come. */
    public static void waitFor(String what, long maxStepMs, BooleanSupplier done) {
        assertTrue("timed out: " + what, pump(done, maxStepMs));
    }

    /** The text of the TextView with that id under root, or "" when there is none. */
    public static String text(View root, int id) {
        TextView v = root.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** Whether a shown TextView under root has that text. */
    public static boolean contains(View root, String text) {
        return find(root, text) != null;
    }

    /** Whether a toast dialog with that text was shown (it lives one second of the looper's clock). */
    public static boolean toasted(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (text.equals(text(d.getWindow().getDecorView(), com.huaweitravel.aiyowei.R.id.dialog_toast_text))) {
                return true;
            }
        }
        return false;
    }

    /** Taps the shown view with that text in the topmost dialog, or its nearest clickable parent. */
    public static void tapText(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * The device reports a fix twice, a second apart: the first may only settle the reference, and the
     * platform drops a fix that comes sooner than the request's 500 ms interval (by elapsed realtime).
     */
    public static void fix(double lat, double lng) {
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        for (int i = 0; i < 2; i++) {
            fix.setTime(System.currentTimeMillis() + i * 1000L);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + i * 1_000_000_000L);
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class))
                    .simulateLocation(fix);
        }
    }

    /** Grants the permissions SplashActivity asks for. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Signs the cell in at the stand-in server by SMS code and saves the session as the login SDK does. */
    public static void signIn(String cell) throws Exception {
        post("/login/code/send", "{\"cell\":\"" + cell + "\"}");
        String answer = post("/login/signin/code", "{\"cell\":\"" + cell + "\",\"code\":\""
                + TestPsngerApplication.server().smsCode(cell) + "\"}");
        AccountManager.getInstance().saveLogin(new Gson().fromJson(answer, BaseLoginSuccessResponse.class).data);
    }

    /** POSTs JSON to the stand-in server; returns its answer. */
    public static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:"
                + TestPsngerApplication.server().port() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The shown TextView under root with that text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown TextView with that text in a showing dialog, or null. */
    public static TextView inDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView found = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** A signed-in user's start: the splash (all permissions held) opens MainActivity, which shows home. */
    public static MainActivity startMain(String cell) throws Exception {
        grantPermissions();
        signIn(cell);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("home", 0, () -> main.findViewById(com.huaweitravel.aiyowei.R.id.tv_home_from) != null);
        return main;
    }
}
