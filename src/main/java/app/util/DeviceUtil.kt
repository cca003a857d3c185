/*
 * Gathers device and app facts from Android system services: a persisted device identifier, a
 * trimmed app version, the debuggable flag, keyboard show and hide, and WebView warm-up. getImei
 * stores the first acceptable identifier in PreferenceWrapper under "imei", so later calls return
 * it from there. getAppVersion caches its result in memory instead. Logger reads isDebuggable once
 * to decide whether error lines reach logcat.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebViewDatabase
import androidx.core.content.ContextCompat
import java.util.regex.Pattern

object DeviceUtil {
    fun getChannel(context: Context): String {
        return "1"
    }

    fun hideKeyboard(focusView: View) {
        val imm = focusView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            focusView.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    // True for strings of at least 15 chars that are not one repeated char.
    fun hasVariedChars(str: String?): Boolean {
        val length = str?.length ?: 0
        if (length >= 15) {
            // Stops at the first char that differs from its predecessor. Fifteen '0' chars return
            // false, and null or shorter input never enters the loop.
            for (i in 1 until length) {
                if (str!![i] != str[i - 1]) {
                    return true
                }
            }
        }
        return false
    }

    private lateinit var imei: String

    /**
     * Sources are tried in order: stored value, telephony device id, hardware serial, ANDROID_ID,
     * then a pseudo id, and whichever is accepted is written back to preferences.
     */
    fun getImei(context: Context): String {
        imei = PreferenceWrapper.getInstance().getString("imei", "") ?: ""
        if (!TextUtils.isEmpty(imei)) {
            return imei
        }
        // The telephony id is requested only up to API 28 and only with READ_PHONE_STATE granted;
        // otherwise imei stays as read from preferences, which is empty at this point.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            val readPhoneStatePermission =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            if (readPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                try {
                    val telephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    imei = telephonyManager.deviceId
                } catch (_: Exception) {
                }
            }
        }
        // The telephony id is kept only if it has at least 15 chars that are not all the same, so
        // empty or all-zero ids fall through to the serial.
        if (hasVariedChars(imei)) {
            PreferenceWrapper.getInstance().putString("imei", imei)
            return imei
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = Build.getSerial()
                } else {
                    imei = Build.SERIAL
                }
            } catch (_: Exception) {
            }
        }
        // A serial equal to Build.UNKNOWN counts as missing and falls through to ANDROID_ID.
        if (!TextUtils.isEmpty(imei) && !TextUtils.equals(Build.UNKNOWN, imei)) {
            PreferenceWrapper.getInstance().putString("imei", imei)
            return imei
        } else {
            try {
                imei = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (_: Exception) {
            }
        }
        if (!TextUtils.isEmpty(imei)) {
            PreferenceWrapper.getInstance().putString("imei", imei)
            return imei
        } else {
            // Pseudo id built from the lengths of build properties.
            val macId =
                "35" + Build.BOARD.length % 10 + Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10
            imei = macId
            PreferenceWrapper.getInstance().putString("imei", imei)
            return imei
        }
    }

    fun showKeyboard(focusView: View) {
        val imm = focusView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(focusView, 0)
    }


    private lateinit var sAppVersion: String
    /**
     * The first call fixes the value for the process, even an empty one left by a failed lookup.
     */
    fun getAppVersion(context: Context): String {
        if (this::sAppVersion.isInitialized) {
            return sAppVersion
        }
        var appVersionName: String = ""
        try {
            val packageName = context.applicationInfo.packageName
            appVersionName = context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
            try {
                if (!TextUtils.isEmpty(appVersionName)) {
                    // Keeps a leading major.minor.patch triple: "2.3.1-beta" becomes "2.3.1",
                    // while "2.3" does not match and stays as is.
                    val pattern = Pattern.compile("(\\d+\\.\\d+\\.\\d+)-*.*")
                    val matcher = pattern.matcher(appVersionName)
                    if (matcher.matches()) {
                        appVersionName = matcher.group(1)
                    }
                }
            } catch (_: Exception) {
            }
        } catch (_: Exception) {
        }
        sAppVersion = appVersionName
        Logger.logDebug("app_version: $sAppVersion", arrayOf())
        return sAppVersion
    }

    fun isDebuggable(context: Context): Boolean {
        try {
            val flags = context.applicationInfo.flags
            // Tests the FLAG_DEBUGGABLE bit of the application flags; an exception is logged and
            // reported as false.
            return if (flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                Logger.logDebug("app is debug: true", arrayOf())
                true
            } else {
                Logger.logDebug("app is debug: false", arrayOf())
                false
            }
        } catch (e: Exception) {
            Logger.logError("app is debug exception: " + e.message)
            return false
        }
    }

    fun preloadWebView(context: Context) {
        // At most two attempts: the return ends the loop on the first success, and a Throwable
        // from an attempt is logged before the retry.
        for (i in 0 until 2) {
            try {
                val applicationContext = context.applicationContext
                val start = System.currentTimeMillis()
                var tryWebView = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        // Asking for the default user agent loads the WebView implementation;
                        // WebViewDatabase is the fallback when this throws.
                        WebSettings.getDefaultUserAgent(applicationContext)
                        tryWebView = true
                    } catch (_: Exception) {
                    }
                }
                if (!tryWebView) {
                    WebViewDatabase.getInstance(applicationContext)
                }
                Logger.logDebug(
                    "WebView preload time use ${(System.currentTimeMillis() - start)}ms",
                    arrayOf()
                )
                return
            } catch (err: Throwable) {
                Logger.logError("WebView preload err: ", err)
            }
        }
    }
}
