/*
 * Covers the real-name step started from PreCertificationFragment. The Action's config points its
 * url at the identity page of the server from TestPsngerApplication. After Next, the WebActivity
 * intent is read back from the shadow application, and its page is fetched and its form posted
 * with plain java.net calls. Pausing and resuming the activity stands in for returning from the
 * web page. The activity must then finish with a token still held. The get and post helpers fail
 * the test on any I/O error.
 */
package app.account.verify;

import static app.account.verify.LoginFlow.pageOf;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.login.core.account.AccountManager;
import app.login.lib.base.res.R;
import app.login.ui.precert.PreCertificationFragment;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.dalterio.psnger.business.common.webview.WebActivity;
import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.pojo.response.ActionResponse;
import com.dalterio.unifylogin.entrance.OneLoginActivity;
import com.dalterio.unifylogin.utils.LoginState;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The real-name check: its page opens in the app's web page; back from it, the status query moves the flow on. */
@RunWith(RobolectricTestRunner.class)
public class IdentityVerifyPresenterTest {

    @After
    public void tearDown() {
        AccountManager.getInstance().clear();
    }

    @Test
    public void realNamePageThenStatusFinishesTheStep() throws Exception {
        String cell = "13800000052";
        com.dalterio.psnger.app.TestSupport.signIn(cell);
        // The ActivityController is kept, rather than just the activity, because pause() and
        // resume() are driven on it later.
        ActivityController<OneLoginActivity> c = Robolectric.buildActivity(OneLoginActivity.class).setup();
        ActionResponse.Action action = new ActionResponse.Action();
        // The port comes from the running server, so the url reaches it on the loopback address.
        action.config = new JSONObject().put("title", "Real name").put("url",
                "http://127.0.0.1:" + TestPsngerApplication.server().port() + "/api/v1/login/identity/page");
        c.get().changeState(LoginState.STATE_PRE_CERTIFICATION, new FragmentMessenger().setCell(cell).setAction(action));
        pageOf(c.get(), PreCertificationFragment.class).getView().findViewById(R.id.btn_next).performClick();

        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The web model travels in the "key_web_model" extra. Its url carries the token query
        // parameter that the form post reuses.
        WebActivity.Model model = (WebActivity.Model) web.getSerializableExtra("key_web_model");
        Uri page = Uri.parse(model.getUrl());
        // The fetched HTML must contain the id_no input, the field the form post below fills in.
        assertTrue(get(page.toString()).contains("name=\"id_no\""));
        // The page's form, as the web page posts it.
        post(page.toString().replace("/page?", "/submit?"),
                "token=" + page.getQueryParameter("token") + "&name=Ann&id_no=110101199001011234");

        // Going through pause then resume plays the return from the web page; only after that is
        // the activity expected to finish.
        c.pause().resume();
        waitFor("step done", 0, c.get()::isFinishing);
        // A non-empty token after finishing shows the session survived the step.
        assertFalse(AccountManager.getInstance().getToken().isEmpty());
    }

    /**
     * Reads the whole response body as UTF-8. openStream throws on connection failure, which fails
     * the calling test.
     */
    private static String get(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * setDoOutput makes HttpURLConnection send a POST with the form as its body. getInputStream
     * throws for an HTTP error status, so a rejected post fails here before the errno check.
     */
    private static void post(String url, String form) throws Exception {
        HttpURLConnection h = (HttpURLConnection) new URL(url).openConnection();
        h.setDoOutput(true);
        h.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(h.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"errno\":0"));
    }
}
