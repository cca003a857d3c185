package app.account.verify;

import static app.account.verify.LoginFlow.enterCode;
import static app.account.verify.LoginFlow.pageOf;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import app.face.sdk.FaceSdk;
import app.login.core.account.AccountManager;
import app.login.lib.base.res.R;
import app.login.ui.precert.CodeLoginPage;
import app.login.ui.precert.PreFaceFragment;
import app.payment.PushManager;

import com.dalterio.psnger.app.TestSupport;
import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.entrance.OneLoginActivity;
import com.dalterio.unifylogin.utils.LoginState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Face sign-in from its intro page. The password page's switch to it is never enabled in the SDK
 * (its mode is never set), so the host is moved to the page as that switch would move it.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceSignInPresenterTest {

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
        PushManager.INSTANCE.disconnect();
        FaceSdk.sessionId = null;
    }

    private static OneLoginActivity faceIntro(String cell) {
        OneLoginActivity a = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        a.changeState(LoginState.STATE_PRE_FACE, new FragmentMessenger().setCell(cell).setScene(LoginScene.SCENE_FACE_LOGIN));
        pageOf(a, PreFaceFragment.class).getView().findViewById(R.id.btn_next).performClick();
        return a;
    }

    /** The server's face session (41030) goes to the host's face SDK; with it checked, the user signs in. */
    @Test
    public void faceCheckByHostSdkThenSignsIn() throws Exception {
        String cell = "13800000056";
        TestSupport.signIn(cell);
        AccountManager.getInstance().clear();
        OneLoginActivity a = faceIntro(cell);
        waitFor("face SDK handed the session", 0, () -> FaceSdk.sessionId != null);
        assertEquals("face-token-" + FaceSdk.sessionId, FaceSdk.accessToken);
        pageOf(a, PreFaceFragment.class).getView().findViewById(R.id.btn_next).performClick();
        waitFor("signed in", 0, a::isFinishing);
        assertEquals(cell, AccountManager.getInstance().getCell());
    }

    /** A number with no account (41000): the code page, whose face-scene presenter signs in with the code. */
    @Test
    public void numberWithoutAccountSignsInWithCode() throws Exception {
        String cell = "13800000057";
        OneLoginActivity a = faceIntro(cell);
        pageOf(a, CodeLoginPage.class);
        enterCode(a, cell);
        waitFor("signed in", 0, a::isFinishing);
        assertEquals(cell, AccountManager.getInstance().getCell());
    }
}
