/*
 * Holds two process-wide checks: a one-time app upgrade prompt and a one-second click throttle.
 * checkUpgrade asks the server for update data and appends the version code to the version. It
 * then shows either a dismissible prompt at most once a week, or a non-cancelable dialog whose
 * button downloads the APK with a progress bar and later installs it. Both paths go through
 * DownloadManager, whose getApkFile decides whether the button reads install or update.
 */
package com.dalterio.psnger.utils

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.huaweitravel.aiyowei.R
import com.dalterio.psnger.common.dialog.FreeDialogParam
import app.network.RideRequests
import app.ui.FreeDialog
import app.util.DialogFactory
import app.util.DisplayUtils
import app.util.PreferenceWrapper
import java.io.File

object SettingUtil {
    private var lastClickTime: Long = 0
    private var upgradeChecked: Boolean = false

    fun checkUpgrade(activity: FragmentActivity, force: Boolean = false) {
        // The flag is set before the request, so later calls without force return at once even
        // when the first request failed or returned nothing.
        if (upgradeChecked && !force) {
            return
        }
        upgradeChecked = true
        RideRequests.instance.checkAppUpdate(activity, null) { entity ->
            entity?.data?.apply {
                if (!TextUtils.isEmpty(update_url) && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(version_code)) {
                    // All three fields must be present; version 2.1 with code 15 becomes 2.1.15,
                    // the string DownloadManager puts into the APK file name.
                    version += "." + version_code
                    val install_btn = activity.getString(R.string.upgrade_install)
                    if (is_force == "0") {
                        // optional
                        if (System.currentTimeMillis() - PreferenceWrapper.getInstance().getLong("last_upgrade_show", 0) > 7 * 24 * 3600 * 1000) {
                            var apkFile: File? = DownloadManager.getApkFile(version)
                            DialogFactory.INSTANCE.showTextDialog(activity, update_title, update_msg, ignore_btn, null,
                                    if (apkFile == null) update_btn else install_btn,
                                    { _, view ->
                                        val button = view as TextView
                                        // The file is checked again at click time, since a
                                        // download may have finished after the dialog was built;
                                        // this optional download shows no progress.
                                        apkFile = DownloadManager.getApkFile(version)
                                        if (apkFile != null) {
                                            DownloadManager.installApk(activity, apkFile!!)
                                        } else {
                                            DownloadManager.download(update_url, version) { _, _, _ ->
                                                update_url = update_url
                                            }
                                        }
                                    }, false, false, true)
                            PreferenceWrapper.getInstance().putLong("last_upgrade_show", System.currentTimeMillis())
                        }
                    } else {
                        // force
                        val builder = FreeDialog.Builder(activity)
                        // The dialog cannot be dismissed, so the update button is the only way on,
                        // and an empty update_btn means no button is added at all.
                        builder.setCancelable(false)
                        if (!TextUtils.isEmpty(update_title)) {
                            builder.setTitle(FreeDialogParam.TextParam.TextParamBuilder(update_title).build())
                        }
                        if (!TextUtils.isEmpty(update_msg)) {
                            builder.setMessage(FreeDialogParam.TextParam.TextParamBuilder(update_msg).build())
                        }
                        var apkFile: File? = DownloadManager.getApkFile(version)
                        // Kept hidden until a download starts, then filled from the percent the
                        // download listener reports.
                        val progressbar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
                        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.INSTANCE.dp2px(activity, 5f))
                        params.topMargin = DisplayUtils.INSTANCE.dp2px(activity, 12f)
                        progressbar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_progressbar))
                        builder.addView(progressbar, params)
                        progressbar.visibility = View.GONE

                        if (!TextUtils.isEmpty(update_btn)) {
                            builder.addText(if (apkFile != null) install_btn else update_btn,
                                    object : FreeDialogParam.ButtonCallback {
                                        override fun onClick(dialog: FreeDialog, view: View) {
                                            val button = view as TextView
                                            apkFile = DownloadManager.getApkFile(version)
                                            if (apkFile != null) {
                                                DownloadManager.installApk(activity, apkFile!!)
                                            } else {
                                                // Disabled while downloading so a second tap cannot
                                                // enqueue another download; at 100 percent it gets
                                                // the install label back and becomes clickable, and
                                                // the next tap finds the file and installs it.
                                                button.setClickable(false)
                                                progressbar.visibility = View.VISIBLE
                                                DownloadManager.download(update_url, version) { now, sum, percent ->
                                                    progressbar.setProgress(percent)
                                                    if (percent < 100) {
                                                        button.text = activity.getString(R.string.upgrade_downloading, now, sum)
                                                    } else {
                                                        button.text = install_btn
                                                        button.setClickable(true)
                                                    }
                                                }
                                            }
                                        }
                                    })
                        }
                        builder.build().showDialog(activity)
                    }
                }
            }
        }
    }

    /**
     * Returns false and records the time only when at least 1000 ms have passed since the last
     * accepted click; lastClickTime starts at 0, so the first call always passes, and rejected
     * clicks do not restart the window.
     */
    fun isClickTooFrequent(): Boolean {
        var flag = true
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - lastClickTime >= 1000) {
            flag = false
            lastClickTime = currentClickTime
        }
        return flag
    }
}
