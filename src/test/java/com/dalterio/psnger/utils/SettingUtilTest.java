/*
 * Robolectric tests of the update check that SettingUtil runs when MainActivity starts, driven by
 * the update the test server offers. setUp resets SettingUtil's static upgradeChecked flag and the
 * stored last-shown time, so each start checks again. The forced-update tests drive the shadow
 * DownloadManager by hand through download, which returns the one requested download's shadow
 * request with its id set. tearDown withdraws the offer and stops location and push.
 */
package com.dalterio.psnger.utils;

import static com.dalterio.psnger.app.TestSupport.inDialog;
import static com.dalterio.psnger.app.TestSupport.text;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;

import app.payment.PushManager;
import app.util.PreferenceWrapper;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.dalterio.psnger.app.TestSupport;
import com.dalterio.psnger.business.common.page.MainActivity;
import com.dalterio.psnger.business.map.LocationManager;
import com.huaweitravel.aiyowei.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** The app update MainActivity checks for at its start (pAppUpdate). */
@RunWith(RobolectricTestRunner.class)
public class SettingUtilTest {

    @Before
    public void setUp() throws Exception {
        // Once a JVM: the first start of MainActivity checks; each test here starts as a new process would.
        java.lang.reflect.Field checked = SettingUtil.class.getDeclaredField("upgradeChecked");
        // upgradeChecked is private and static, so reflection with a null target resets it.
        checked.setAccessible(true);
        checked.setBoolean(null, false);
        // Removing last_upgrade_show lifts the weekly limit that an earlier test may have left.
        PreferenceWrapper.getInstance().remove("last_upgrade_show").commit();
    }

    @After
    public void tearDown() {
        // offerUpdate(null) withdraws the offer, so no update is offered after this test.
        TestPsngerApplication.server().offerUpdate(null);
        LocationManager.INSTANCE.stopLocating();
        PushManager.INSTANCE.disconnect();
    }

    /** The optional update shows its title and message, at most once a week. */
    @Test
    public void optionalUpdateIsOfferedAtMostWeekly() throws Exception {
        // offerUpdate takes a string flag. Here "0" gives the dialog with a Later button, and "1"
        // gives the forced one reached through its Update button.
        TestPsngerApplication.server().offerUpdate("0");
        MainActivity main = TestSupport.startMain("13800000261");
        waitFor("update dialog", 0, () -> inDialog("Later") != null);
        View dialog = inDialog("Later").getRootView();
        assertEquals("New version", text(dialog, R.id.text_title));
        assertEquals("A new version is available.", text(dialog, R.id.text_message));
        inDialog("Later").performClick();
        waitFor("dismissed", 0, () -> inDialog("Later") == null);

        // A second check inside the week must show nothing. Pumping for 1.5 seconds gives a dialog
        // the time to appear before its absence is asserted.
        SettingUtil.INSTANCE.checkUpgrade(main, true);
        long end = System.currentTimeMillis() + 1500;
        TestSupport.pump(() -> System.currentTimeMillis() > end, 0);
        assertNull("shown again within the week", inDialog("Later"));

        // Backdating by eight days (8 × 24 × 3600 × 1000 = 691,200,000 ms) passes the week limit,
        // so the next check shows the dialog again.
        PreferenceWrapper.getInstance().putLong("last_upgrade_show", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        SettingUtil.INSTANCE.checkUpgrade(main, true);
        waitFor("shown after a week", 0, () -> inDialog("Update") != null);
    }

    /** The forced update downloads with progress, then installs the file through the FileProvider. */
    @Test
    public void forcedUpdateDownloadsWithProgressAndInstalls() throws Exception {
        TestPsngerApplication.server().offerUpdate("1");
        MainActivity main = TestSupport.startMain("13800000262");
        waitFor("forced update dialog", 0, () -> inDialog("Update") != null);
        inDialog("Update").performClick();

        // The device's download service: fetch the file into the request's destination and report it done.
        ShadowDownloadManager.ShadowRequest request = download();
        // The requested URI must point at the server's passenger-update.apk.
        assertTrue(request.getUri().toString().endsWith("/static/passenger-update.apk"));
        // The APK bytes are fetched from the test server at the request's path and written to the
        // request's destination file.
        byte[] file = TestSupport.post(request.getUri().getPath(), "").getBytes();
        Files.write(new File(request.getDestination().getPath()).toPath(), file);
        // Total size equal to bytes so far, plus STATUS_SUCCESSFUL, lets the progress polling see
        // a finished download and show the install prompt.
        request.setTotalSize(file.length);
        request.setBytesSoFar(file.length);
        request.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        waitFor("downloaded", 0, () -> inDialog(main.getString(R.string.upgrade_install)) != null);

        Application app = RuntimeEnvironment.getApplication();
        // The system hands the finished download to the receiver the manifest declares for it.
        Intent done = new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, request.getId());
        // Exactly one manifest receiver must match the completion broadcast. The test builds it by
        // reflection and calls onReceive directly.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(done, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getConstructor().newInstance())
                .onReceive(app, done);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent must carry the APK MIME type and a content URI from the app's
        // download FileProvider.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.huaweitravel.aiyowei.download.fileprovider/downloads/Psnger-9.9.9.999.apk",
                install.getDataString());
    }

    /** The user removes the download from its notification: the progress polling ends, the app keeps running. */
    @Test
    public void removedDownloadEndsTheProgressPolling() throws Exception {
        TestPsngerApplication.server().offerUpdate("1");
        TestSupport.startMain("13800000912");
        waitFor("forced update dialog", 0, () -> inDialog("Update") != null);
        inDialog("Update").performClick();
        // Removing the download by its id means later queries no longer find it, which the
        // one-second polling meets next.
        RuntimeEnvironment.getApplication().getSystemService(android.app.DownloadManager.class).remove(download().getId());
        // The handler catches any throwable escaping on this thread while pumping. It is reset in
        // finally so it does not outlast the test.
        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e); // on a phone: the app ends
        try {
            long end = System.currentTimeMillis() + 2500; // two of its one-second polls
            TestSupport.pump(() -> System.currentTimeMillis() > end, 0);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // The throwable's text is the failure message, so a crash shows what was thrown.
        assertNull(String.valueOf(crash[0]), crash[0]);
    }

    /**
     * Queries every download and asserts that at least one exists. It then takes the first row's
     * id and returns that request's shadow.
     */
    private static ShadowDownloadManager.ShadowRequest download() {
        android.app.DownloadManager dm = RuntimeEnvironment.getApplication().getSystemService(android.app.DownloadManager.class);
        try (Cursor c = dm.query(new android.app.DownloadManager.Query())) {
            assertTrue("download requested", c.moveToFirst());
            long id = c.getLong(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_ID));
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
            // Copying the cursor's id onto the shadow request lets callers pass getId to remove
            // and to EXTRA_DOWNLOAD_ID.
            request.setId(id);
            return request;
        }
    }
}
