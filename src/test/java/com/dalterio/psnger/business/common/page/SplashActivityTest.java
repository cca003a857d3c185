package com.dalterio.psnger.business.common.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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

/** Start: the manifest's Application, then the splash routes by login state once permissions are held. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void routesSignedOutToPhonePageAndSignedInToMain() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PsngerApplication);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_PHONE_STATE");

        // Signed out: the login activity, on its phone page.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), next.getComponent().getClassName());
        OneLoginActivity login = Robolectric.buildActivity(OneLoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = login.getSupportFragmentManager().findFragmentById(LoginUnifyViewIds.fl_fragment);
        assertTrue(String.valueOf(page), page instanceof PhoneLoginPage);

        // Signed in: MainActivity.
        BaseLoginSuccessResponse.Data account = new BaseLoginSuccessResponse.Data();
        account.uid = 1;
        account.token = "t1";
        account.cell = "13800000001";
        AccountManager.getInstance().saveLogin(account);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
