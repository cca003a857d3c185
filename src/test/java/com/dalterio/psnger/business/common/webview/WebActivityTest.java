/*
 * Robolectric test of the in-app web page opened through WebNavigator. It checks the loaded URL
 * and title, the JS bridge answered through links the page carries, and back moving through the
 * WebView's history before closing. Robolectric's WebView runs no script, so the test fetches the
 * page itself and pulls bridge links out by id with link(). It then hands those links to the
 * activity's WebViewClient as navigations.
 */
package com.dalterio.psnger.business.common.webview;

import static com.dalterio.psnger.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.login.core.account.AccountManager;
import app.util.WebNavigator;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.dalterio.psnger.app.TestSupport;
import com.huaweitravel.aiyowei.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web page with its title, the JS bridge and back through the page's history. Robolectric's WebView runs no
 * script: the test does the renderer's part, navigating to the links of the stand-in server's page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void pageShowsItsTitleAnswersTheBridgeAndGoesBackThroughItsHistory() throws Exception {
        // A signed-in session gives the bridge a token to answer get_user_info with.
        TestSupport.signIn("13800000251");
        String url = "http://127.0.0.1:" + TestPsngerApplication.server().port() + "/h5/page.html?page=terms";
        WebNavigator.INSTANCE.openWebPage(RuntimeEnvironment.getApplication(), url, "Terms");
        // openWebPage only starts the activity; its intent is taken from the application and fed
        // to a built WebActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(view);
        assertEquals(url, shadow.getLastLoadedUrl());
        // Returning false leaves an ordinary page URL to the WebView itself; the client claims
        // only bridge links.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, url + "&off=100%")); // no escape: loaded as it is
        assertEquals("Terms", text(web.getWindow().getDecorView(), R.id.titlebar_center_text));

        // Fetches the page the WebView would have rendered, to read its bridge links.
        String page = TestSupport.post("/h5/page.html?page=terms", "");
        // Returning true means the client consumed the link. set_title renames the title bar and
        // answers through the onTitle callback with success 1.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link(page, "set_title")));
        assertEquals("Stand-in", text(web.getWindow().getDecorView(), R.id.titlebar_center_text));
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("javascript:onTitle({\"callBackData\":"));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"success\":1"));

        // get_user_info answers onUser with the app_h5 flag and the session's current token.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link(page, "get_user_info")));
        String answer = shadow.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:onUser({\"callBackData\":"));
        assertTrue(answer, answer.contains("\"app_h5\":true")
                && answer.contains("\"token\":\"" + AccountManager.getInstance().getToken() + "\""));

        // call_service opens the dialer with the service number filled in; it places no call.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link(page, "call_service")));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // The renderer's history: the page, then a page it links to.
        shadow.pushEntryToHistory(url);
        // Loaded and pushed onto the shadow's history, so the first back has a page to go back to.
        view.loadUrl(url + "&next=1");
        shadow.pushEntryToHistory(url + "&next=1");
        // The first back goes back in the page's history, not out of the activity.
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        // With one history entry left, back finishes the activity.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    /** The link's address as the page's renderer hands it on, its braces percent-encoded. */
    private static String link(String page, String id) {
        // Matches the anchor with that id and captures its href; the id goes into the pattern
        // unescaped.
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(id, m.find());
        // Braces are encoded as a renderer would pass them, for example {"a":1} becomes
        // %7B"a":1%7D, so the bridge must decode them.
        return m.group(1).replace("{", "%7B").replace("}", "%7D");
    }
}
