/*
 * Static helpers for device and app information: the package name cached by init, the device
 * model, the app's version name, permission checks and a device identifier. When READ_PHONE_STATE
 * is granted, getIMEI builds its identifier from the telephony device id, or from digits derived
 * from Build field lengths if that id is unusable, and then appends an uppercase-hex MD5 of the
 * build.prop modification time. The device id is kept in mDeviceId and the finished identifier in
 * strImei, so later calls return that stored value. md5 and getHexchar do the hex encoding.
 */
package com.telbelix.universal.pay.onecar.view.loadingview.loadingbar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取系统信息的相关工具类
 */
@Keep
public class SystemUtil {

    /**
     * Raw telephony device id, kept across calls so TelephonyManager is queried only while this is
     * empty.
     */
    public static String mDeviceId = null;

    /**
     * Cached getIMEI result, MD5 suffix included; when it is non-empty, getIMEI returns it at
     * once.
     */
    public static String strImei = null;

    /**
     * The app's package name, cached by init.
     */
    public static String packageName = "";

    /**
     * Must run before getPackageName, which otherwise returns the empty initial value.
     */
    public static void init(Context context) {
        packageName = context.getPackageName();
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The app's versionName, or "" when the package manager cannot tell it.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 检查权限是否已授予，未授予时打印日志
     */
    public static boolean checkPermission(Context context, String permission) {
        // An exception counts as denied here, because false is passed as the default.
        boolean result = checkPermission(context, permission, false);
        if (!result) {
            Log.e("SystemUtil", " permission:" + permission + "  disable");
        }
        return result;
    }

    /**
     * Returns defaultValue only when the permission query itself throws; a plain denial always
     * gives false.
     */
    public static boolean checkPermission(Context context, String permission, boolean defaultValue) {
        try {
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 获取手机的IMEI号<br>
     * <strong>1、获取SIM卡 IMEI号：</strong><br>
     * TelephonyManager telephonyManager = <br>
     * (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); <br>
     * <strong>注意要加权限：</strong><br>
     * <uses-permission
     * android:name="android.permission.READ_PHONE_STATE"></uses-permission>
     */
    public static String getIMEI(Context context) {

        if (!TextUtils.isEmpty(strImei)) {
            return strImei;
        }
        // strImei starts from any previously read device id, so a value from an earlier call
        // survives if this call's query fails.
        strImei = mDeviceId;
        if (!checkPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            // Without the permission a fallback code is returned at once. It gets no MD5 suffix
            // and is not cached, so each such call computes it again.
            return getVirutalIMEI();
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                if (TextUtils.isEmpty(mDeviceId)) {
                    // Any Throwable from getDeviceId is logged and leaves strImei at its previous
                    // value.
                    mDeviceId = tm.getDeviceId();
                    strImei = mDeviceId;
                }
            } catch (Throwable e) {
                Log.e("SystemUtil", "", e);
            }
        }
        // 检查IMEI是否使用同一个字符作为值
        if (isSameChar(strImei)) {
            // An id made of one repeated character, for example fifteen zeros, is treated as
            // missing.
            strImei = null;
        }
        // The literal text "null" is rejected along with null and empty. The replacement is "35"
        // followed by 13 digits, each one Build field's length mod 10, giving 15 characters.
        if (strImei == null || strImei.length() == 0 || strImei.equals("null")) {
            // 若获取不到IMEI，使用假码

            strImei = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                    + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                    + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                    + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                    + (Build.USER.length() % 10);
        }
        // 追加build.prop最后修改时间的MD5
        strImei += getLastModifiedMD5Str();
        // The suffix is 32 hex characters; if md5 returned null, the concatenation appends the
        // text "null" instead.
        return strImei;

    }

    public static final String getLastModifiedMD5Str() {
        String path = "/system/build.prop";

        File file = new File(path);
        // File.lastModified gives 0 when the file is missing or unreadable, so the hash is then
        // taken of the string "0".
        String lastModified = Long.valueOf(file.lastModified()).toString();

        char[] str = md5(lastModified);
        return str == null ? null : new String(str);
    }

    public static String getVirutalIMEI() {

        // Same formula as the fallback in getIMEI: a field of 12 characters contributes the digit
        // 2, and a field of 7 contributes 7.
        String strImei = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);

        return strImei;
    }

    /**
     * 判断字符串是否是相同的字符组成 例如：&quot;aa&quot;、&quot;aaaaa&quot;、&quot;000&quot;
     */
    public static boolean isSameChar(String val) {
        // Null and empty give false; a single character gives true because the loop never runs.
        if (val == null || "".equals(val)) {
            return false;
        }
        for (int i = 0; i < val.length() - 1; i++) {
            if (val.charAt(i) != val.charAt(i + 1)) {
                return false;
            }
        }
        return true;
    }

    public static final char getHexchar(int b) {
        // Maps 0 to 9 onto '0' to '9' and 10 to 15 onto 'A' to 'F', so the output is uppercase;
        // for example, 11 gives 0x41 + 1, which is 'B'.
        return (char) (b < 10 ? (b + 0x30) : (b + 0x41 - 10));
    }

    public static final char[] md5(String string) {

        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.update(string.getBytes());
            byte[] digest = msgDigest.digest();
            // Two hex characters per digest byte, so 32 for the 16-byte MD5 digest.
            char[] str = new char[digest.length << 1];
            int i = 0;
            for (int j = 0; j < str.length; j += 2) {
                // Masking with 0xff turns the signed byte into 0 to 255; for example, byte -85
                // becomes 171, written as 'A' then 'B'.
                int b = digest[i] & 0xff;
                i++;
                // Values below 16 need an explicit leading '0' so every byte stays two characters;
                // for example, 7 gives "07".
                if (b < 16) {
                    str[j] = '0';
                    str[j + 1] = getHexchar(b);
                } else {
                    str[j] = getHexchar(b >> 4);
                    str[j + 1] = getHexchar(b & 0x0f);
                }
            }
            return str;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the platform has no MD5; the caller then receives null.
        return null;
    }
}
