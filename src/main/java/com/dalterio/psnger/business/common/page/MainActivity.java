/*
 * Main screen. On first creation it shows HomeFragment, then on every creation it sets the status
 * bar and runs an upgrade check. Back presses close the drawer first and otherwise go through an
 * exit check.
 */
package com.dalterio.psnger.business.common.page;

import android.os.Bundle;

import app.statusbar2.StatusBarHelper;
import app.payment.web.WebBaseActivity;
import app.connection.Connection;
import app.util.Logger;

import com.huaweitravel.aiyowei.R;
import com.dalterio.psnger.business.home.HomeFragment;
import com.dalterio.psnger.utils.SettingUtil;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends WebBaseActivity {

    /**
     * Back first closes an open drawer; exiting is considered only when it is not open and the
     * page cannot go back.
     */
    @Override
    public void onBackPressed() {
        Connection drawer = this.getDrawer();
        if (drawer != null && drawer.isOpen()) {
            // The drawer is fetched and null-checked again before it is closed, rather than
            // reusing the first reference.
            drawer = this.getDrawer();
            if (drawer != null) {
                drawer.close();
            }
        } else if (!this.canGoBack()) {
            // Exits only when SettingUtil reports the click as too frequent; otherwise it shows
            // the exit_confirm toast and stays. When canGoBack() is true, this method does nothing
            // further.
            if (SettingUtil.INSTANCE.isClickTooFrequent()) {
                super.onBackPressed();
            } else {
                String message = this.getString(R.string.exit_confirm);
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.exit_confirm)");
                Logger.INSTANCE.toast(message);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        StatusBarHelper.setStatusBar(this, 0, true);
        // On recreation the saved state is not null and the fragment manager restores its
        // fragments, so adding HomeFragment again here would stack a second copy.
        if (savedInstanceState == null) {
            this.showFragment(HomeFragment.class, null, false);
        }

        // Runs on every onCreate, recreation included, with false as its second argument.
        SettingUtil.INSTANCE.checkUpgrade(this, false);
    }
}
