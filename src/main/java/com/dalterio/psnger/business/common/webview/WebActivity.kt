/*
 * Hosts a WebFragment under a title bar and loads a page chosen by the starting Intent. A
 * serialized Model gives both the URL and the title; without it, a plain URL string extra is used.
 * Back presses, including the title bar's left action, go back through web history before closing
 * the activity, and the JsCallback call sets the title text.
 */
package com.dalterio.psnger.business.common.webview

import android.os.Bundle
import android.view.View
import com.huaweitravel.aiyowei.R
import app.payment.web.WebBaseActivity
import app.ui.titlebar.TitleBar
import app.ui.webview.bridge.JsCallback
import java.io.Serializable

class WebActivity : WebBaseActivity(), JsCallback {

    private lateinit var webFragment: WebFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        webFragment = supportFragmentManager.findFragmentById(R.id.fragment_web) as WebFragment

        val titleBarRoot = findViewById<View>(R.id.titlebar_root) as TitleBar
        titleBarRoot.setLeftImage(null, {
            onBackPressed()
        }, true)

        val model = intent.getSerializableExtra("key_web_model") as? Model
        if (model != null) {
            loadWebUrl(model.url)
            titleBar.setCenterText(model.title, true)
        } else {
            loadWebUrl(intent.getStringExtra("key_web_url"))
        }
    }

    override fun onBackPressed() {
        // The activity closes only when goBackIfPossible returns false.
        if (webFragment.goBackIfPossible()) {
            return
        }

        super.onBackPressed()
    }

    override fun call(title: String) {
        titleBar.setCenterText(title, true)
    }

    /**
     * Serializable so it can be passed as the key_web_model Intent extra.
     */
    class Model : Serializable {
        var title: String? = null
        var url: String? = null
    }

}
