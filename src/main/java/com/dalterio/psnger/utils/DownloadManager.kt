/*
 * Starts APK downloads through the system download service, reports their progress once per
 * second, and opens the package installer when one finishes. download() enqueues the request and
 * records the id in two maps. downloadFiles keeps the target file for Receiver, and
 * progressSubscriptions keeps the polling timer so DownloadProgressObserver can stop itself. Both
 * maps live only in memory, so a completion broadcast that arrives after the process restarts
 * finds no entry. File names come from the app name plus the version, and getApkFile rebuilds the
 * same name to find a finished copy.
 */
package com.dalterio.psnger.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.huaweitravel.aiyowei.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.context.AppContext
import app.util.Logger
import java.io.File
import java.util.concurrent.TimeUnit

object DownloadManager {
    private class DownloadProgressObserver : Consumer<Long> {
        private val id: Long
        private val listener: (String, String, Int) -> Unit

        constructor(id: Long, listener: (String, String, Int) -> Unit) {
            this.id = id
            this.listener = listener
        }

        /**
         * Runs on the main thread each tick and turns byte counts into megabytes; 5,242,880 of
         * 10,485,760 bytes gives listener("5.0", "10.0", 50).
         */
        override fun accept(v: Long) {
            val cursor = systemDownloadManager.query(android.app.DownloadManager.Query().setFilterById(id))!!
            // A download removed from the notification has no row left, and a failed one goes no
            // further: the polling ends with either.
            if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS)) == android.app.DownloadManager.STATUS_FAILED) {
                cursor.close()
                progressSubscriptions.remove(id)?.dispose()
                return
            }
            val size = cursor.getLong(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) / 1024f / 1024f
            val total = cursor.getLong(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) / 1024f / 1024f
            cursor.close()
            // The total column is -1 until the server reports a size, so nothing is reported and
            // polling goes on.
            if (total > 0) {
                listener("%.1f".format(size), "%.1f".format(total), (size / total * 100).toInt())
                // Once all bytes are in, the timer is disposed and dropped from the map, so the
                // last call is the one where size reaches total.
                if (size >= total) {
                    progressSubscriptions.remove(id)?.dispose()
                }
            }
        }
    }

    private val systemDownloadManager = AppContext.application.getSystemService(Context.DOWNLOAD_SERVICE) as android.app.DownloadManager
    private val downloadFiles: MutableMap<Long, File> = mutableMapOf<Long, File>()
    private val progressSubscriptions: MutableMap<Long, Disposable> = mutableMapOf<Long, Disposable>()

    /**
     * Returns the system download id, or -1 when the URL or version is empty or any setup step
     * throws; the listener gets downloaded MB, total MB (one decimal each) and a percent.
     */
    fun download(downloadUrl: String?, version: String?, listener: (String, String, Int) -> Unit): Long {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(version)) {
            return -1L
        }
        try {
            val filename = AppContext.application.getString(R.string.app_name) + "-" + version + ".apk"
            val apkFile = File(AppContext.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename)
            // Clears an earlier file of the same name so the download writes to the exact path
            // stored in downloadFiles.
            if (apkFile.exists()) {
                apkFile.delete()
            }
            val request = android.app.DownloadManager.Request(Uri.parse(downloadUrl))
            request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setTitle(filename)
            request.setDescription(filename)
            request.setDestinationInExternalFilesDir(AppContext.application, Environment.DIRECTORY_DOWNLOADS, filename)
            request.setMimeType("application/vnd.android.package-archive")
            val id = systemDownloadManager.enqueue(request)
            Logger.logDebug("[DownloadManager] id:" + id + ", file:" + apkFile.absolutePath)
            downloadFiles.put(id, apkFile)
            // Polls every second on the main thread so the listener may touch views; the
            // subscription is stored by id so the observer can cancel it.
            val sub = Observable.interval(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DownloadProgressObserver(id, listener))
            progressSubscriptions.put(id, sub)
            return id
        } catch (e: Exception) {
            return -1L
        }
    }

    fun getApkFile(version: String?): File? {
        val filename = AppContext.application.getString(R.string.app_name) + "-" + version + ".apk"
        val apkFile = File(AppContext.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename)
        return if (apkFile.exists()) apkFile else null
    }

    fun installApk(context: Context, file: File) {
        if (!file.exists()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        val data: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, context.packageName + ".download.fileprovider", file)
        } else {
            data = Uri.fromFile(file)
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.setDataAndType(data, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Ids not started by download() in this process have no entry and are ignored; the
            // entry is removed before installing, so a repeated broadcast for the same id does
            // nothing.
            val id = intent?.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            val filePath = if (id != null) downloadFiles.get(id) else null
            Logger.logDebug("[DownloadManager] onReceive:" + id + " filePath:" + filePath)
            if (filePath != null) {
                if (id != null) {
                    downloadFiles.remove(id)
                }
                installApk(context, filePath)
            }
        }
    }
}
