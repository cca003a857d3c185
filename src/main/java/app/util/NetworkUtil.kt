/*
 * Classifies the current connection as "WIFI", "2G", "3G", "4G" or an empty string. It also lets a
 * caller register a callback that fires on connectivity broadcasts whenever that classification is
 * non-empty.
 */
package app.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

object NetworkUtil {
    fun getNetworkType(context: Context): String {
        var netType = ""
        val connManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connManager.activeNetworkInfo
        // Only the active network decides Wi-Fi; with no active network or any other type, the
        // mobile radio type is consulted instead.
        if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.type) {
            netType = "WIFI"
        } else {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                // Radio types not listed here, and any exception from the query, leave netType
                // empty.
                when (telephonyManager.networkType) {
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> netType =
                        "2G"

                    TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> netType =
                        "3G"

                    TelephonyManager.NETWORK_TYPE_LTE -> netType = "4G"
                    else -> {}
                }
            } catch (e: Exception) {
            }
        }
        return netType
    }

    fun registerNetworkReceiver(context: Context, connect: () -> Unit) {
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(NetworkChangeReceiver(connect), intentFilter)
    }

    internal class NetworkChangeReceiver(private val connect: Function0<Unit>) :
        BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            // The sticky broadcast delivered immediately at registration is ignored, so connect
            // runs only on later changes.
            if (isInitialStickyBroadcast) {
                return
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION == intent?.action) {
                // connect runs only when getNetworkType classifies the connection; an empty
                // result, as when no listed network type applies, suppresses the callback.
                if (getNetworkType(context) != "") {
                    connect()
                }
            }
        }
    }
}
