/*
 * Java wrapper over a native MQTT client from the mvp_push library. Builder allocates native
 * options and pushes the broker, SNI name, user ID, extra params and handler proxies into them;
 * build() then creates a Client from those options and registers it back with them. Client methods
 * are synchronized, pass nativeHandle to static natives and turn integer result codes into
 * Client.Exception. close() zeroes the handle before disconnecting and freeing, so later calls
 * fail in checkOpen. Native callbacks reach the proxies, which post Runnables to the main Looper
 * so user handlers run on the main thread; the resume answer goes back through sendNotify.
 */
package mvp.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * MQTT 客户端
 */
public class Client implements Closeable {
    private static final String TAG = "MQTT-Client";

    /**
     * Delegates to logCall, so tracing writes a debug line such as "Client.connect()".
     */
    public static void traceCall(String method) {
        Client.logCall(method);
    }

    /**
     * Static entry used by ResumeDispatch to hand the user's resume answer back to the native
     * client.
     */
    public static void notifyClient(Client client, boolean safeResumeSession) {
        client.sendNotify(safeResumeSession);
    }

    public static void logCall(String method) {
        Log.d(TAG, method + "()");
    }

    /**
     * The argument is the Builder's options handle, not a client handle; getNativeClient derives
     * the client handle from it.
     */
    public Client(long nativeClient) {
        this.nativeHandle = Client.getNativeClient(nativeClient);
    }

    /**
     * Zero means closed. checkOpen, sendNotify and close all test it before touching native code.
     */
    public long nativeHandle;

    public static native long getNativeClient(long nativeOptions);

    /**
     * Lombok's SneakyThrows lets the checked AlreadyClosedException and Client.Exception escape
     * without a throws clause, so callers are not forced to catch them.
     */
    @SneakyThrows
    public synchronized void connect() {
        traceCall("Client.connect");
        this.checkOpen();
        int connResultCode = Client.nativeConnect(this.nativeHandle);
        // Only code 1 is treated as failure; any other code returns normally without further
        // inspection.
        if (connResultCode == 1) { // 已经在连接或已经连上
            throw new Client.Exception("Client 已连接或正在连接");
        }
    }

    public static native int nativeConnect(long nativeClient);

    /**
     * Because AlreadyClosedException extends Client.Exception, a caller catching Client.Exception
     * also catches use after close.
     */
    public final void checkOpen() throws AlreadyClosedException {
        if (this.nativeHandle == 0L) {
            throw new AlreadyClosedException("Client already closed");
        }
    }

    @SneakyThrows
    public synchronized void subscribe(String topic, int qos) {
        traceCall("Client.subscribe");
        this.checkOpen();
        int errorCode = Client.nativeSubscribe(this.nativeHandle, topic, qos);
        // Codes 2 and 3 become exceptions; any other code, including 0, is treated as success.
        if (errorCode == 2) {
            throw new Client.Exception("topic 为空");
        }
        if (errorCode == 3) {
            throw new Client.Exception("发生错误，请查看 logcat -s MQTT");
        }
    }

    public static native int nativeSubscribe(long nativeClient, String topic, int qos);

    public static native int nativeSubscribeMultiple(long nativeClient, Map<String, Integer> map);

    public static native int nativeUnsubscribe(long nativeClient, String[] topics);

    public static native int nativePublish(long nativeClient, String topic, int qos, byte[] payload);

    public static native int nativeIsConnected(long nativeClient);

    /**
     * After close, the notification is dropped silently instead of throwing, since a posted resume
     * dispatch can still run on the main thread once the client is closed.
     */
    public final synchronized void sendNotify(boolean safeResumeSession) {
        logCall("Client.notify");
        if (this.nativeHandle != 0L) {
            Client.nativeNotify(this.nativeHandle, safeResumeSession);
        }
    }

    public static native void nativeNotify(long nativeClient, boolean safeResumeSession);

    public static native void nativeDisconnect(long nativeClient);

    @Override
    public synchronized void close() {
        logCall("Client.close");
        if (this.nativeHandle == 0L) {
            return ;
        }
        long nativeClient = this.nativeHandle;
        this.nativeHandle = 0L;
        Client.nativeDisconnect(nativeClient);
        Client.nativeFree(nativeClient);
    }

    @Override
    public void finalize() throws Throwable {
        logCall("Client.finalize");
        try {
            super.finalize();
        } finally {
            this.close();
        }
    }

    public static native void nativeFree(long nativeHandle);

    /**
     * Each Builder owns one native options handle from getNativeOptions, and its setters return
     * this for chaining. Handlers are wrapped in main-thread proxies before they reach native
     * code.
     */
    public static final class Builder {
        public static final Handler mainHandler;

        public static Handler getMainHandler() {
            return mainHandler;
        }

        static {
            // Loading happens on first Builder initialization; Client's own natives need the
            // library, so a Builder must be touched before any Client native runs. A failure is
            // logged and rethrown, so the class fails to initialize.
            try {
                System.loadLibrary("mvp_push");
            } catch (java.lang.Exception exp) {
                Log.e(TAG, "", exp);
                throw exp;
            }
            // One Handler bound to the main Looper, created once and shared by every proxy for
            // posting callbacks.
            mainHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * Options handle that build() passes to the Client constructor and to nativeSetClient.
         */
        public long nativeHandle;

        public Builder() {
            traceCall("Builder.Builder");
            this.nativeHandle = Builder.getNativeOptions();
        }

        public static native long getNativeOptions();

        public Builder addBroker(String broker) {
            traceCall("Builder.addBroker");
            Builder.nativeAddBroker(this.nativeHandle, broker);
            return this;
        }

        public static native void nativeAddBroker(long nativeHandle, String broker);

        public Builder setSNIName(String sni) {
            traceCall("Builder.setSNIName");
            Builder.nativeSetSNIName(this.nativeHandle, sni);
            return this;
        }

        public static native void nativeSetSNIName(long nativeHandle, String name);

        public Builder setUserID(String id) {
            traceCall("Builder.setUserID");
            Builder.nativeSetUserID(this.nativeHandle, id);
            return this;
        }

        public static native void nativeSetUserID(long nativeHandle, String id);

        public Builder addExtraParams(String key, String val) {
            traceCall("Builder.addExtraParams");
            Builder.nativeAddExtraParams(this.nativeHandle, key, val);
            return this;
        }

        public static native void nativeAddExtraParams(long nativeHandle, String key, String val);

        /**
         * Native code only ever sees the proxy, so it calls the proxy on its own thread and the
         * user handler runs later on the main thread.
         */
        public Builder setResumeHandler(ResumeHandler handler) {
            traceCall("Builder.setResumeHandler");
            handler = new ResumeHandlerProxy(this, handler);
            nativeSetResumeHandler(this.nativeHandle, handler);
            return this;
        }

        public static native void nativeSetResumeHandler(long nativeHandle, ResumeHandler handler);

        public Builder setConnectResultHandler(ConnectResultHandler handler) {
            traceCall("Builder.setConnectResultHandler");
            handler = new ConnectResultHandlerProxy(this, handler);
            Builder.nativeSetConnectResultHandler(this.nativeHandle, handler);
            return this;
        }

        public static native void nativeSetConnectResultHandler(long nativeHandle, ConnectResultHandler handler);

        public Builder setMessageHandler(MessageHandler handler) {
            traceCall("Builder.setMessageHandler");
            handler = new MessageHandlerProxy(this, handler);
            Builder.nativeSetMessageHandler(this.nativeHandle, handler);
            return this;
        }

        public static native void nativeSetMessageHandler(long nativeHandle, MessageHandler handler);

        /**
         * nativeSetClient links the options to this Client, which then appears as the client
         * argument of the native callbacks.
         */
        public Client build() {
            traceCall("Builder.build");
            Client client = new Client(this.nativeHandle);
            Builder.nativeSetClient(this.nativeHandle, client);
            return client;
        }

        public static native void nativeSetClient(long nativeHandle, Client client);
    }

    /**
     * 客户端连接结果处理
     */
    public interface ConnectResultHandler {
        void onResultReceived(Client client, int resultCode, String string);
    }

    /**
     * Captures one connect result so it can be replayed on the main thread.
     */
    private static final class ConnectResultDispatch implements Runnable {
        private final ConnectResultHandlerProxy proxy;
        private final Client client;
        private final int resultCode;
        private final String string;

        public ConnectResultDispatch(ConnectResultHandlerProxy proxy, Client client, int resultCode, String string) {
            this.proxy = proxy;
            this.client = client;
            this.resultCode = resultCode;
            this.string = string;
        }

        @Override
        public void run() {
            this.proxy.handler.onResultReceived(this.client, this.resultCode, this.string);
        }
    }

    // 将原生回调转到主线程执行
    private static final class ConnectResultHandlerProxy implements ConnectResultHandler {
        private final ConnectResultHandler handler;

        public ConnectResultHandlerProxy(Client.Builder builder, ConnectResultHandler handler) {
            this.handler = handler;
        }

        /**
         * Returns as soon as the dispatch is posted, so the native caller does not wait, and
         * results reach the handler in post order.
         */
        @Override
        public void onResultReceived(Client client, int resultCode, String string) {
            Client.Builder.getMainHandler().post(new Client.ConnectResultDispatch(this, client, resultCode, string));
        }
    }

    /**
     * 会话恢复回调，其返回值在主线程中经 notify 交回原生层
     */
    public interface ResumeHandler {
        boolean onResumed(Client client, String topic, String string);
    }

    private static final class ResumeDispatch implements Runnable {
        private final ResumeHandlerProxy proxy;
        private final Client client;
        private final String topic;
        private final String string;

        public ResumeDispatch(ResumeHandlerProxy proxy, Client client, String topic, String string) {
            this.proxy = proxy;
            this.client = client;
            this.topic = topic;
            this.string = string;
        }

        @Override
        public void run() {
            // The user's boolean becomes safeResumeSession for nativeNotify; if the client has
            // been closed by then, sendNotify drops it.
            notifyClient(this.client, this.proxy.handler.onResumed(this.client, this.topic, this.string));
        }
    }

    // 将原生回调转到主线程执行
    private static final class ResumeHandlerProxy implements ResumeHandler {
        private final ResumeHandler handler;

        public ResumeHandlerProxy(Client.Builder builder, ResumeHandler handler) {
            this.handler = handler;
        }


        @Override
        public boolean onResumed(Client client, String topic, String string) {
            // Posting returns at once, so the native thread never blocks waiting for the main
            // thread.
            Builder.getMainHandler().post(new Client.ResumeDispatch(this, client, topic, string));
            return false; // 真正的结果在主线程回调后经 sendNotify 交回
        }
    }

    /**
     * 消息接收回调
     */
    public interface MessageHandler {
        void onMessageReceived(Client client, Message message);
    }

    private static final class MessageDispatch implements Runnable {
        private final MessageHandlerProxy proxy;
        private final Client client;
        private final Message message;

        public MessageDispatch(MessageHandlerProxy proxy, Client client, Message message) {
            this.proxy = proxy;
            this.client = client;
            this.message = message;
        }

        @Override
        public void run() {
            this.proxy.handler.onMessageReceived(this.client, this.message);
        }
    }

    // 将原生回调转到主线程执行
    private static final class MessageHandlerProxy implements MessageHandler {
        private final MessageHandler handler;

        public MessageHandlerProxy(Client.Builder builder, MessageHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessageReceived(Client client, Message message) {
            // Posting returns immediately; messages reach the user handler on the main thread in
            // the order they were posted.
            Builder.getMainHandler().post(new Client.MessageDispatch(this, client, message));
        }
    }

    /**
     * Plain holder with public mutable fields; getPayload returns the stored array itself, so
     * changes to it are seen through the Message.
     */
    public static class Message {
        public String topic;
        public int qos;
        public byte[] payload;
        /**
         * A short holds -32768..32767, so a 16-bit unsigned identifier such as 40000 reads as
         * -25536; Short.toUnsignedInt recovers 40000.
         */
        public short messageID;
        public boolean duplicate;
        public boolean retained;

        public byte[] getPayload() {
            return this.payload;
        }
    }

    /**
     * This nested name shadows java.lang.Exception inside Client, which is why the Builder's
     * static block spells out java.lang.Exception in its catch.
     */
    public static class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }
    }

    public static class AlreadyClosedException extends Exception {
        public AlreadyClosedException(String message) {
            super(message);
        }
    }
}
