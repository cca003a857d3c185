package app.account.verify;

import static app.account.verify.LoginFlow.enterCode;
import static app.account.verify.LoginFlow.pageOf;
import static com.dalterio.psnger.app.TestSupport.text;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.login.facade.LoginFacade;
import app.login.lib.base.res.R;
import app.login.ui.precert.CancelAccountPage;
import app.login.ui.precert.CodeLoginPage;

import com.dalterio.psnger.app.TestSupport;
import com.dalterio.psnger.business.sidebar.SettingActivity;
import com.dalterio.unifylogin.entrance.CancelActivity;
import com.dalterio.unifylogin.entrance.OneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Delete account from the settings page: what it means, the confirm dialog, the SMS code, then the app signs out. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountPresenterTest {

    @Test
    public void closeAccountRowDeletesAccountAndSignsOut() throws Exception {
        String cell = "13800000046";
        TestSupport.signIn(cell);
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.huaweitravel.aiyowei.R.id.btn_close_account).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        CancelActivity a = Robolectric.buildActivity(CancelActivity.class, started).setup().get();

        CancelAccountPage page = pageOf(a, CancelAccountPage.class);
        waitFor("warning", 0, () -> text(page.getView(), R.id.tv_warn).equals("Deleting cannot be undone."));
        page.getView().findViewById(R.id.btn_next).performClick();
        TestSupport.tapText("Delete");
        pageOf(a, CodeLoginPage.class);
        enterCode(a, cell);
        waitFor("app signed out", 2000, settings::isFinishing);
        assertTrue(a.isFinishing());
        assertFalse(LoginFacade.getSession().isValid());
        assertTrue(TestSupport.post("/login/identity/get", "{\"cell\":\"" + cell + "\"}").contains("41009"));
        assertEquals(OneLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
