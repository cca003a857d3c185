/*
 * Starts MainActivity signed in through TestSupport, checks the masked phone in the sidebar, opens
 * the drawer and clicks its entries one by one. Customer service must start a dial intent, and
 * settings must start SettingActivity. The order list must show HistoryOrderFragment over home
 * until back returns, and safety must add a tagged picker fragment. tearDown stops the location
 * and push singletons after the run.
 */
package com.dalterio.psnger.business.sidebar;

import static com.dalterio.psnger.app.TestSupport.text;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.payment.PushManager;

import com.dalterio.psnger.app.TestSupport;
import com.dalterio.psnger.business.common.Global;
import com.dalterio.psnger.business.common.page.MainActivity;
import com.dalterio.psnger.business.home.HistoryOrderFragment;
import com.dalterio.psnger.business.map.LocationManager;
import com.huaweitravel.aiyowei.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer's sidebar: the masked phone and its entries. */
@RunWith(RobolectricTestRunner.class)
public class SideBarFragmentTest {

    @After
    public void tearDown() {
        LocationManager.INSTANCE.stopLocating();
        PushManager.INSTANCE.disconnect();
    }

    @Test
    public void sidebarShowsTheMaskedPhoneAndOpensItsEntries() throws Exception {
        MainActivity main = TestSupport.startMain("13800000221");
        // The masked number keeps the first three and last four digits of the signed-in cell. For
        // example, 13800000221 becomes 138****0221.
        assertEquals("138****0221", text(main.getWindow().getDecorView(), R.id.tv_sidebar_phone));
        // The title bar's left button opens the drawer, so the sidebar entries clicked below are
        // reachable.
        main.findViewById(R.id.titlebar_left).performClick();

        waitFor("init info", 0, () -> Global.INSTANCE.getInitInfo() != null);
        main.findViewById(R.id.btn_customer_service).performClick();
        // The dial intent is read from the application's shadow, not the activity's, which is
        // where the test expects that entry to start it.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        main.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.btn_order_list).performClick();
        // Waits until a visible HistoryOrderFragment is among the fragments. The hidden home field
        // then confirms that the list covers home.
        waitFor("order list", 100, () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HistoryOrderFragment && f.isVisible()));
        assertFalse(main.findViewById(R.id.tv_home_from).isShown());
        // Back leaves the list for home (and the sidebar again).
        main.onBackPressed();
        waitFor("home again", 100, () -> main.findViewById(R.id.tv_home_from).isShown());

        main.findViewById(R.id.btn_safety).performClick();
        // The only check for the safety entry is that a fragment tagged SafetyGuardPicker is
        // present.
        waitFor("safety panel", 0,
                () -> main.getSupportFragmentManager().findFragmentByTag("SafetyGuardPicker") != null);
    }
}
