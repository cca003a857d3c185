/*
 * Builds AboutUsActivity in Robolectric, waits until Global holds the init info, then clicks the
 * version-notes button and the licence button in turn. After each click it takes the started
 * intent from the activity's shadow and checks the serialized WebActivity.Model: a URL ending in
 * the page name and a title from the matching string resource.
 */
package com.dalterio.psnger.business.sidebar;

import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalterio.psnger.business.common.Global;
import com.dalterio.psnger.business.common.webview.WebActivity;
import com.huaweitravel.aiyowei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /** The version notes and the licence open as web pages from the init info, each with its title. */
    @Test
    public void aboutUsOpensVersionNotesAndLicence() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The test clicks only after the init info is non-null, because it checks page URLs that
        // it expects once Global holds that info.
        waitFor("init info", 0, () -> Global.INSTANCE.getInitInfo() != null);
        about.findViewById(R.id.btn_version_brief).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue. The second
        // click's check therefore reads that click's own intent, not this one again.
        WebActivity.Model page = (WebActivity.Model) shadowOf(about).getNextStartedActivity().getSerializableExtra("key_web_model");
        assertTrue(page.getUrl().endsWith("page=version"));
        assertEquals(about.getString(R.string.version_brief), page.getTitle());

        about.findViewById(R.id.btn_id_information).performClick();
        page = (WebActivity.Model) shadowOf(about).getNextStartedActivity().getSerializableExtra("key_web_model");
        assertTrue(page.getUrl().endsWith("page=license"));
        assertEquals(about.getString(R.string.id_information), page.getTitle());
    }
}
