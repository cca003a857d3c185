/*
 * Routes messages to logcat under one fixed tag and shows toasts on the main thread. Messages with
 * arguments go through String.format after any Throwable arguments become stack-trace text.
 */
package app.util

import android.util.Log
import android.widget.Toast
import app.context.AppContext

object Logger {
    /**
     * Computed once when Logger is first used. It gates only the error path, since logDebug writes
     * to Log.d unconditionally.
     */
    private val DEBUG: Boolean = DeviceUtil.isDebuggable(AppContext.getApplication())
    private var sink: LogSink = LogcatSink()

    interface LogSink {
        fun error(TAG: String, content: String)
    }

    class LogcatSink : LogSink {
        override fun error(TAG: String, content: String) {
            if (DEBUG) {
                Log.e(TAG, content)
            }
        }
    }

    fun logError(message: String?, vararg param: Any?) {
        if (message == null) return
        sink.error("OpenPsnger", formatMessage(message, *param))
    }

    fun logDebug(message: String?, param: Array<Any?> = arrayOf(), tr: Throwable? = null) {
        if (message == null) return
        Log.d("OpenPsnger", formatMessage(message, *param), tr)
    }

    // Throwable arguments are replaced by their stack traces before formatting.
    private fun formatMessage(message: String, vararg param: Any?): String {
        // Without arguments the message is returned verbatim and never passed through
        // String.format.
        if (param.isEmpty()) return message
        // Copied into a new array so that replacing Throwables does not alter the caller's
        // arguments.
        val args: Array<Any?> = arrayOf(*param)
        for (i in args.indices) {
            if (args[i] is Throwable) {
                args[i] = Log.getStackTraceString(param[i] as Throwable)
            }
        }
        return String.format(message, *args)
    }


    fun toast(string: String, vararg objects: Any?) {
        // Formatting and Toast creation happen later, in ToastRunnable.run on the main-thread
        // executor.
        MainThreadExecutor.instance.execute(ToastRunnable(string, objects))
    }

    private class ToastRunnable(private val text: String, private val args: Array<out Any?>) :
        Runnable {
        override fun run() {
            Toast.makeText(
                AppContext.getApplication(),
                formatMessage(text, *args),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
