/*
 * Shows a web page under a title bar. onCreate applies the theme, inflates the layout and binds
 * the web view and title, and makes the title icon close the screen. It then reads the URL and
 * title from the launching intent, and loadWebPage puts both into the views.
 */
package com.telbelix.universal.pay.onecar.view.web;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;
import lib.pay.common.core.res.StyleRes;
import app.statusbar.StatusBarHelper;

public class PayWebActivity extends AppCompatActivity {

    public PayWebView webView;
    public TextView titleView;
    public String webUrl = "";
    public String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks up its styles.
        initTheme();
        setContentView(LayoutRes.activity_base_web);
        webView = findViewById(IdRes.web_view);
        titleView = findViewById(IdRes.tv_title_name);
        findViewById(IdRes.fl_title_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both extras are read after the views are bound, because loadWebPage uses these fields
        // and both views.
        webUrl = getIntent().getStringExtra("key_web_url");
        title = getIntent().getStringExtra("WebView_Title");
        loadWebPage();
    }

    public final void initTheme() {
        setTheme(StyleRes.PayActivityTheme);
        StatusBarHelper.setDarkMode(this, true);
    }

    /**
     * 获取和设置h5的数据
     */
    public final void loadWebPage() {
        titleView.setText(title);
        webView.loadUrl(webUrl);
    }
}
