/*
 * Runs the app under Robolectric as an interactive session: main runs the single test method
 * through JUnitCore, and run opens the launcher activity and then handles one command per line,
 * letting time pass after each. Every command acts on the head of stack, a deque of activity
 * controllers kept in step with intents, which holds the intent each one was opened with; open
 * pushes onto both, and follow and bringBack remove from both. settle idles the looper, draws the
 * shown windows and calls follow, which opens the activities the app started and tears down the
 * ones that finished. Windows are read by reflection from WindowManagerGlobal's private lists.
 */
package com.dalterio.psnger.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (README): the app under Robolectric, its host here. TestPsngerApplication starts mosquitto and the
 * stand-in server on 127.0.0.1 and saves the host settings as EnvActivity would; the manifest's Application code
 * and then the launcher activity run, and this class acts as the phone's screen and finger, one command a line
 * from standard input: screen, tap, type, back, allow, deny, gps, wait, start, quit. Not a test (Surefire runs *Test).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Head first: push and peek work on the head, and the head is the foreground activity that
     * commands act on.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The same order as stack, so index i in copies of both pairs a controller with its intent;
     * each push or pop of stack has a matching one here.
     */
    private final Deque<Intent> intents = new ArrayDeque<>();
    private Application app;
    private File screens;
    private int shots;
    /**
     * Compared by identity, so a second allow or deny cannot answer the same request again.
     */
    private Object answered;
    /**
     * Compared by reference, not equals: the same toast is printed once, but a new toast with
     * equal text is printed again.
     */
    private CharSequence lastToast;
    private final Set<Dialog> dialogsSeen = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * An off-screen surface that settle draws every shown window on, so that draw passes run; its
     * pixels are never read.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

    /**
     * Runs as a plain Java program, with JUnitCore running the Robolectric test so the Android
     * environment exists. Failures are printed, and the exit code is 0 only on success.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure f : result.getFailures()) {
            f.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the phone is on Wi-Fi, as a phone on Wi-Fi reports it
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A fresh temporary directory per session; screen numbers its files by shots.
        screens = Files.createTempDirectory("screens").toFile();
        String base = "http://127.0.0.1:" + TestPsngerApplication.server().port();
        System.out.println("stand-in server " + base + ", mosquitto on 127.0.0.1:" + TestPsngerApplication.brokerPort());
        System.out.println("driver's side: curl -X POST '" + base + "/control/driver?action=accept&order_id=OID'"
                + " (accept, arrive, start, move&lat=..&lng=.., end, price&fee=..)");
        // The launcher intent goes through open like any other, so the stack starts with the
        // launcher activity; the following settle gives the app 300 ms to start up.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(300);
        System.out.println("commands: screen | tap <id-name or text> | type <id-name> <text> | back | allow | deny"
                + " | gps <lat> <lng> | wait <ms> | start <activity class> | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Splits into at most three words so that type keeps spaces in its text: "type note
            // hello there" gives [type, note, hello there].
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    // Continue skips both the settle and the empty-stack check.
                    case "": continue;
                    case "quit": return;
                    case "screen": screen(); break;
                    // substring(3) drops "tap", so text with spaces stays whole: "tap Sign in"
                    // looks for "Sign in".
                    case "tap": tap(line.trim().substring(3).trim()); break;
                    // Only id names match here. With no text after the id, the field is cleared; a
                    // view that is not an EditText throws ClassCastException, which is reported
                    // below.
                    case "type": ((EditText) find(w[1], true)).setText(w.length > 2 ? w[2] : ""); break;
                    case "back": back(); break;
                    case "allow": case "deny": permissions(w[0].equals("allow")); break;
                    // A missing argument throws ArrayIndexOutOfBoundsException and a bad number
                    // throws NumberFormatException; both are reported below without ending the
                    // session.
                    case "gps": gps(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
                    case "wait": settle(Long.parseLong(w[1])); break;
                    // NEW_TASK is needed because the intent is started from outside an activity;
                    // open resolves it against the manifest, so the name must be one of this
                    // package's activities.
                    case "start": open(new Intent().setClassName(app, w[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); break;
                    default: System.out.println("unknown command: " + w[0]);
                }
                // Each handled command is followed by 200 ms, so the app reacts before the next
                // line is read.
                settle(200);
            } catch (RuntimeException e) {
                System.out.println("failed: " + e);
            }
            if (stack.isEmpty()) {
                System.out.println("the app has no activity left");
                return;
            }
        }
    }

    /** Lets the main looper and the clock run for ms of real time, following the activities the app opens and closes. */
    private void settle(long ms) throws InterruptedException {
        // Each step moves the clock 20 ms and takes at least 20 ms of real time, so the clock
        // moves at most about as far as the real time waited. The do-while runs one step even for
        // 0.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (View root : windows()) {
                root.draw(frame); // a frame drawn, as the device's screen would: animations move on
            }
            // Called within each step, so an activity started or finished during this step is
            // opened or closed before the next one.
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // Only the newest platform toast is read, so of two toasts shown in one settle, only the
        // last is printed.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("toast: " + toast);
            lastToast = toast;
        }
        // the app's own toasts: ToastDialogs, each printed once, however short its life or often it is shown again
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add returns false for a dialog already seen, so its text view is looked up only the
            // first time.
            TextView text = dialogsSeen.add(dialog) ? dialog.findViewById(com.huaweitravel.aiyowei.R.id.dialog_toast_text) : null;
            // A dialog whose text is empty still counts as seen, so it is not printed later even
            // if its text is set afterwards.
            if (text != null && text.getText().length() > 0) {
                System.out.println("toast: " + text.getText());
            }
        }
    }

    /**
     * Keeps stack in step with the app: it opens every activity started since the last call, in
     * order, then tears down each finishing activity. If that activity was on top, its result goes
     * to the one below, which is restarted and resumed.
     */
    private void follow() {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            open(next);
        }
        // Copies are taken because stack and intents change inside the loop; all and started share
        // indexes because both deques are always pushed and popped together.
        List<ActivityController<? extends Activity>> all = new ArrayList<>(stack);
        List<Intent> started = new ArrayList<>(intents);
        for (int i = 0; i < all.size(); i++) {
            Activity done = all.get(i).get();
            if (!done.isFinishing()) {
                continue;
            }
            // Checked before removal: only closing the top delivers a result and restarts the
            // activity below; closing a lower activity does neither.
            boolean top = done == stack.peek().get();
            stack.remove(all.get(i));
            intents.removeFirstOccurrence(started.get(i));
            all.get(i).pause().stop().destroy();
            System.out.println("closed " + done.getClass().getSimpleName());
            if (top && !stack.isEmpty()) {
                try {
                    // The result is matched to its request by the intent the finished activity was
                    // started with, carrying the result code and data that activity set.
                    shadowOf(stack.peek().get()).receiveResult(started.get(i),
                            shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started with startActivity: no result to hand back
                }
                // restart runs onRestart and onStart, and resume brings the uncovered activity
                // back to the foreground.
                stack.peek().restart().resume();
            }
        }
    }

    private void open(Intent intent) {
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Permission dialogs are not pushed as activities: the request is printed, and allow or
        // deny later reads it back from the top activity.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            System.out.println("permission request: " + String.join(", ", intent.getStringArrayExtra(
                    PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (answer allow or deny)");
            return;
        } else if (target == null || !target.activityInfo.packageName.equals(app.getPackageName())) {
            System.out.println("outside the app: " + intent);
            return;
        }
        try {
            // A class that is not an Activity fails asSubclass with ClassCastException, which run
            // reports.
            Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
            int mode = target.activityInfo.launchMode;
            for (ActivityController<? extends Activity> one : stack) {
                // singleTask reuses a matching instance anywhere in the stack, and singleTop only
                // the top one; every other launch mode builds a new instance.
                if (one.get().getClass() == type && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                        || mode == ActivityInfo.LAUNCH_SINGLE_TOP && one == stack.peek())) {
                    bringBack(one, intent); // the manifest's launch mode: the one instance takes the intent
                    return;
                }
            }
            if (!stack.isEmpty()) {
                // The covered activity is paused and stopped, which is why bringBack and follow
                // restart, rather than resume, an activity uncovered later.
                stack.peek().pause().stop();
            }
            // setup runs create, start, post-create, resume and visible, so the new activity is in
            // the foreground when it is pushed.
            stack.push(Robolectric.buildActivity(type, intent).setup());
            intents.push(intent);
            System.out.println("opened " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the activities above that one, then hands it the new intent and resumes it. */
    private void bringBack(ActivityController<? extends Activity> one, Intent intent) {
        // Read before popping: an activity already on top is paused to take the intent, while a
        // covered one is stopped and must be restarted.
        boolean resumed = stack.peek() == one;
        // Only the first controller popped was resumed, so only it needs pausing and stopping; the
        // ones below it were stopped when open covered them.
        for (boolean top = true; stack.peek() != one; top = false) {
            ActivityController<? extends Activity> above = stack.pop();
            intents.pop();
            // finish comes first, so isFinishing is true during the destroy callbacks.
            above.get().finish();
            (top ? above.pause().stop() : above).destroy();
            System.out.println("closed " + above.get().getClass().getSimpleName());
        }
        (resumed ? one.pause() : one.restart()).newIntent(intent).resume();
        System.out.println("brought back " + one.get().getClass().getSimpleName());
    }

    /** The shown windows, bottom first: every activity's, then dialogs and pop-ups over them. */
    private static List<View> windows() {
        List<View> shown = new ArrayList<>();
        // mViews holds every root view in the order it was added; hidden roots are skipped.
        for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (root.isShown()) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** The shown windows a finger reaches, bottom first: the top activity's, then the dialogs and pop-ups over it. */
    private List<View> reached() {
        // mViews and mParams are parallel lists: entry i of one belongs to entry i of the other.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        Set<IBinder> tokens = new HashSet<>();
        // Starts from the top activity's token. A window whose layout token is in the set hangs
        // from a reached window, and it adds its own token for any sub-window. One pass works
        // because a sub-window can only be added after its parent window.
        tokens.add(stack.peek().get().getActivityToken());
        List<View> reached = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            if (tokens.contains(params.get(i).token)) {
                tokens.add(views.get(i).getWindowToken()); // pop-ups over this window
                // A hidden window still adds its token, so a shown pop-up over it is reached.
                if (views.get(i).isShown()) {
                    reached.add(views.get(i));
                }
            }
        }
        return reached;
    }

    private void screen() throws Exception {
        Activity top = stack.peek().get();
        System.out.println("activity: " + top.getClass().getName());
        if (top instanceof FragmentActivity) {
            fragments(((FragmentActivity) top).getSupportFragmentManager(), "  ");
        }
        List<View> windows = reached();
        int width = top.getWindow().getDecorView().getWidth();
        int height = top.getWindow().getDecorView().getHeight();
        // Uses the top activity's decor size; Math.max keeps a 1x1 bitmap when that decor has not
        // been laid out and its size is 0.
        Bitmap shot = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.BLACK);
        for (View root : windows) {
            System.out.println("window " + root.getWidth() + "x" + root.getHeight() + ":");
            views(root, "  ");
            // Save and restore keep each translation to one window.
            int save = canvas.save();
            // Smaller windows are centred horizontally, and vertically when shorter than the
            // screen. For example, a 400x300 dialog over a 480x800 activity is drawn at (40, 250).
            canvas.translate((width - root.getWidth()) / 2f, root.getHeight() < height ? (height - root.getHeight()) / 2f : 0);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Numbered from 1 in each session: screen-1.png, screen-2.png.
        File file = new File(screens, "screen-" + (++shots) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Prints the visible fragments and, recursively, their children, each level indented two more
     * spaces; a hidden fragment's children are skipped too.
     */
    private static void fragments(FragmentManager manager, String indent) {
        for (Fragment f : manager.getFragments()) {
            if (f.isVisible()) {
                System.out.println(indent + "fragment: " + f.getClass().getName());
                fragments(f.getChildFragmentManager(), indent + "  ");
            }
        }
    }

    private static void views(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        // An empty field is listed by its hint, marked as such.
        if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
            text = "(hint) " + ((EditText) v).getHint();
        }
        // A view with no id name and no text is not printed, and its children keep its indent, so
        // plain layout containers add no depth.
        boolean shown = id != null || !text.isEmpty();
        if (shown) {
            System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text.isEmpty() ? "" : " \"" + text.replace("\n", "\\n") + "\""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                views(g.getChildAt(i), shown ? indent + "  " : indent);
            }
        }
    }

    private static String idName(View v) {
        try {
            // getResourceEntryName throws for an id with no resource entry, such as a generated
            // one; that view counts as unnamed.
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            return null;
        }
    }

    /** The shown view with that id name, or with that text, in the topmost window a finger reaches that has one. */
    private View find(String key, boolean byIdOnly) {
        List<View> windows = reached();
        // The topmost window is searched first, so a dialog's view wins over one in the activity
        // beneath it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = find(windows.get(i), key, byIdOnly);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no shown view " + key);
    }

    private static View find(View v, String key, boolean byIdOnly) {
        if (!v.isShown()) {
            return null;
        }
        // A view matches by its id name, or, unless byIdOnly, by its trimmed text if it is a
        // TextView. Hidden subtrees are never searched.
        if (key.equals(idName(v)) || !byIdOnly && v instanceof TextView
                && key.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Children are searched last to first, so when siblings overlap, the one drawn on top
            // is found.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), key, byIdOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest clickable view or list row holding it, as a finger would. */
    private void tap(String key) {
        View v = find(key, false);
        // Walks up from the found view: the first clickable ancestor takes the click, and a row
        // inside an AdapterView is clicked as that item.
        for (View t = v; t != null; ) {
            if (t.isClickable()) {
                click(t, key);
                return;
            }
            ViewParent p = t.getParent();
            if (p instanceof AdapterView) { // a row of a list, grid or drop-down: that item is clicked
                AdapterView<?> list = (AdapterView<?>) p;
                int position = list.getPositionForView(t);
                // performItemClick returns false when no item click listener is set, and the walk
                // then goes on upward.
                if (list.performItemClick(t, position, list.getItemIdAtPosition(position))) {
                    return;
                }
            }
            t = p instanceof View ? (View) p : null;
        }
        // Reached when neither a clickable ancestor nor a list row took the tap.
        click(v, key);
    }

    /** A finger on a disabled view does nothing. */
    private static void click(View v, String key) {
        // performClick itself does not check enabled, so the check is made here.
        if (v.isEnabled()) {
            v.performClick();
        } else {
            System.out.println(key + " is disabled: nothing clicked");
        }
    }

    private void back() {
        List<View> windows = reached();
        // Back goes to the topmost reached window: the activity's own window gets onBackPressed,
        // and a dialog or pop-up gets a down and an up key event.
        View top = windows.get(windows.size() - 1);
        Activity activity = stack.peek().get();
        if (top == activity.getWindow().getDecorView()) {
            activity.onBackPressed();
        } else {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /** Answers the foreground activity's last permission request: all granted, or all refused. */
    private void permissions(boolean allow) {
        Activity activity = stack.peek().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Reads the last request recorded for the top activity; answered keeps one request from
        // being answered twice.
        if (request == null || request == answered) {
            System.out.println("no permission request to answer");
            return;
        }
        answered = request;
        // A new int array is zero-filled and PERMISSION_GRANTED is 0, so for allow every result is
        // already granted; deny fills them with PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            // The application's grant state changes too, so later permission checks agree with
            // this answer.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void gps(double lat, double lng) {
        // A single GPS fix with 5 m accuracy, stamped with the current wall-clock and
        // elapsed-realtime times; the shadow location manager hands it to the app's registered
        // listeners.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }
}
