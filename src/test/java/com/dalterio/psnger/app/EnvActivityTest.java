/*
 * Checks EnvActivity's host editor against shared preferences: it waits for the hosts the test
 * application saved for its environment, switches the spinner to environment 0, edits the main
 * host, saves, and reads the keys back. tearDown restores the index and drops every environment-0
 * key, so later tests start from the application's settings.
 */
package com.dalterio.psnger.app;

import static com.dalterio.psnger.app.TestSupport.text;
import static com.dalterio.psnger.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import app.util.PreferenceWrapper;

import com.huaweitravel.aiyowei.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing an environment and saving its hosts. EnvActivity ends the process when destroyed: it is never destroyed here. */
@RunWith(RobolectricTestRunner.class)
public class EnvActivityTest {

    /**
     * Runs even when the test fails, so a failed assert cannot leave environment 0 selected for
     * the next test.
     */
    @After
    public void tearDown() {
        // PreferenceWrapper keeps the first test's preferences for the whole JVM.
        PreferenceWrapper.getInstance().edit().putInt("key_env_index", TestPsngerApplication.ENV_INDEX)
                .remove("key_env_main0").remove("key_env_login0").remove("key_env_pay0")
                .remove("key_env_push0").remove("key_env_push20").commit();
    }

    @Test
    public void chosenEnvironmentsHostsAreEditedAndSaved() {
        EnvActivity env = Robolectric.buildActivity(EnvActivity.class).create().start().resume().visible().get();
        String host = "http://127.0.0.1:" + TestPsngerApplication.server().port();
        // waitFor pumps the looper, letting the clock jump only to tasks due within 16 ms, until
        // the main field shows the saved base plus /api/v1/.
        waitFor("saved hosts", 16, () -> text(env.getWindow().getDecorView(), R.id.main_host).equals(host + "/api/v1/"));
        assertEquals(host, text(env.getWindow().getDecorView(), R.id.pay_host));

        ((Spinner) env.findViewById(R.id.env_list)).setSelection(0);
        // Waits until the main field shows environment 0's host, which shows the new selection has
        // been applied to the fields.
        waitFor("environment 0", 16, () -> text(env.getWindow().getDecorView(), R.id.main_host)
                .equals("http://203.0.113.10:8000"));
        ((EditText) env.findViewById(R.id.main_host)).setText("http://127.0.0.1:9/api/v1/");
        env.findViewById(R.id.env_save).performClick();

        SharedPreferences saved = PreferenceWrapper.getInstance().preferences;
        assertEquals(0, saved.getInt("key_env_index", -1));
        assertEquals("http://127.0.0.1:9/api/v1/", saved.getString("key_env_main0", null));
        // Login and push were not edited, so they keep environment 0's values, now saved under the
        // index-0 keys.
        assertEquals("http://203.0.113.10:8006", saved.getString("key_env_login0", null));
        assertEquals("tcp://203.0.113.10:8019", saved.getString("key_env_push0", null));
        // Saving also finishes the activity.
        assertTrue(env.isFinishing());
    }
}
