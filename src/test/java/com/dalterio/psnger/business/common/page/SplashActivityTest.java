/*
 * Robolectric tests of the app start. They cover the Application class taken from the manifest,
 * and how SplashActivity routes: to the login activity's phone page or to MainActivity, depending
 * on a saved login. They also cover the dialog shown when a requested permission is refused. The
 * first test grants the four permissions beforehand, so the splash routes at once. The second
 * leaves them ungranted, answers the splash's own request with one denial, and drives both of the
 * dialog's buttons.
 */
package com.dalterio.psnger.business.common.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import app.login.core.account.AccountManager;
import app.login.ui.ids.LoginUnifyViewIds;
import app.login.ui.precert.PhoneLoginPage;

import com.dalterio.psnger.app.PsngerApplication;
import com.dalterio.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.dalterio.unifylogin.entrance.OneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Start: the manifest's Application, then the splash routes by login state once permissions are held. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void routesSignedOutToPhonePageAndSignedInToMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the Application named in the manifest; this checks it is the app's
        // own class.
        assertTrue(app instanceof PsngerApplication);
        // Granted before any splash is built so it routes straight away instead of asking for
        // them.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_PHONE_STATE");

        // Signed out: the login activity, on its phone page.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes itself once it has started its next activity.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is replayed into a real OneLoginActivity to see which page it opens.
        OneLoginActivity login = Robolectric.buildActivity(OneLoginActivity.class, next).setup().get();
        // Runs pending main-looper work, such as the fragment transaction that adds the page.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = login.getSupportFragmentManager().findFragmentById(LoginUnifyViewIds.fl_fragment);
        // The assertion message is the fragment found, so a failure shows which page opened
        // instead.
        assertTrue(String.valueOf(page), page instanceof PhoneLoginPage);

        // Signed in: MainActivity.
        BaseLoginSuccessResponse.Data account = new BaseLoginSuccessResponse.Data();
        // A saved login with uid, token and cell is enough for the splash to treat the user as
        // signed in.
        account.uid = 1;
        account.token = "t1";
        account.cell = "13800000001";
        AccountManager.getInstance().saveLogin(account);
        // A new splash is built after saving, because the first one has already finished.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        // getNextStartedActivity consumes intents in order. The login intent was taken above, so
        // this one comes from the second splash.
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A refused permission: the dialog names it and offers the app's settings, or quits. */
    @Test
    public void refusedPermissionShowsTheSettingsDialog() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No permissions are granted in this test, so the splash requested them; the request's
        // code and list are replayed below.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).getNextStartedActivity(); // the system's permission request
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Every permission is granted except location, so the dialog must name that one.
        results[Arrays.asList(request.requestedPermissions).indexOf("android.permission.ACCESS_FINE_LOCATION")] =
                PackageManager.PERMISSION_DENIED;
        // Delivers the results as the system would, under the same request code.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(com.huaweitravel.aiyowei.R.string.permission_description_location),
                String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText()));
        // Nothing is started yet and the splash stays open while the dialog waits for a choice.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The positive button opens this app's details screen in the system settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(splash).getNextStartedActivity().getAction());
        // The negative button quits, so the splash finishes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
