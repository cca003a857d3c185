/*
 * Shows the about-us screen. The title bar's left image closes it, and two buttons open web pages
 * titled with the version brief and ID information strings. Both pages take their URLs from the
 * about_us data in Global.initInfo.
 */
package com.dalterio.psnger.business.sidebar

import android.os.Bundle
import android.view.View
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.business.common.Global
import app.ui.titlebar.TitleBar
import app.payment.web.WebBaseActivity
import app.util.WebNavigator

class AboutUsActivity : WebBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        val titleBar = findViewById<View>(R.id.titlebar_root) as TitleBar
        titleBar.setLeftImage(null, { finish() }, true)

        findViewById<View>(R.id.btn_version_brief)!!.setOnClickListener {
            // A null anywhere in this chain hands a null url to openWebPage.
            val url = Global.initInfo?.data?.about_us?.version_url
            WebNavigator.INSTANCE.openWebPage(this, url, getString(R.string.version_brief))
        }
        findViewById<View>(R.id.btn_id_information)!!.setOnClickListener {
            val url = Global.initInfo?.data?.about_us?.license_url
            WebNavigator.INSTANCE.openWebPage(this, url, getString(R.string.id_information))
        }
    }
}
