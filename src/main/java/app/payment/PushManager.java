/*
 * Holds one MQTT push connection for the logged-in user and passes incoming pushes to the
 * registered listeners. connect builds a client from the session uid and token, the current city
 * and the IoT broker URL and SNI host, opens the connection and subscribes to a single topic. This
 * object serves as the message, connect-result and resume handler for that client. Each incoming
 * payload is turned into a Push subtype chosen by its pushType and handed to every listener. A
 * connect result of 250 while the session is still valid becomes a Logout push instead. The client
 * and the listener list are static and shared by all callers.
 */
package app.payment;

import app.login.facade.LoginFacade;
import app.login.facade.UserSession;
import app.network.BaseApi;
import app.util.JsonHelper;
import app.util.Logger;

import com.dalterio.psnger.business.bean.Push;
import com.dalterio.psnger.business.map.LocationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import mvp.mqtt.Client;

import org.json.JSONObject;

public final class PushManager implements Client.MessageHandler, Client.ConnectResultHandler, Client.ResumeHandler {

    public static final PushManager INSTANCE = new PushManager();

    /**
     * Replaced by a new client on each connect; disconnect closes it but keeps the reference.
     */
    public static Client client;
    /**
     * Backed by an ArrayList, so a listener added twice is called twice per push, and
     * removeListener drops only one occurrence.
     */
    public static List<Function1<Push, Unit>> listeners = new ArrayList<Function1<Push, Unit>>();


    /**
     * Builds the push client for the current user, connects it and subscribes to the push topic.
     */
    public final void connect() {
        Logger logger = Logger.INSTANCE;
        UserSession uidSession = LoginFacade.getSession();
        String uid = uidSession.getUid();
        UserSession tokenSession = LoginFacade.getSession();
        String token = tokenSession.getToken();

        // Only whether a token exists is logged, never the token itself.
        logger.logDebug("PushManager connect uid:" + uid + ", token:" + (token != null ? "***" : null), new Object[0], null);

        Client.Builder builder = new Client.Builder();
        String url = BaseApi.companion.getIotUrl();
        String sniName = BaseApi.companion.getIotHost();
        builder.addBroker(url).setUserID(LoginFacade.getSession().getUid())
                .addExtraParams("token", LoginFacade.getSession().getToken()).addExtraParams("cityId", LocationManager.INSTANCE.getCurLocation().getCityId())
                .addExtraParams("productKey", "YOUR_PRODUCT_KEY")
                .setSNIName(sniName)
                .setMessageHandler(this)
                .setConnectResultHandler(this)
                .setResumeHandler(this);

        client = builder.build();
        if (client != null) {
            client.connect();
        }

        if (client != null) {
            // The subscription is requested only after connect has been called on the newly built
            // client.
            client.subscribe("/p/d/get", 1);
        }

    }

    /**
     * Closes the push client if one exists.
     */
    public final void disconnect() {
        Logger.INSTANCE.logDebug("PushManager close", new Object[0], null);
        Client current = client;
        if (current != null) {
            current.close();
        }
    }


    /*
     * 添加消息监听者
     */
    public final void addListener(Function1<? super Push, Unit> listener) {
        // The unchecked cast is harmless for callers, because a listener that accepts a supertype
        // of Push can take any Push passed to it.
        this.listeners.add((Function1<Push, Unit>) listener);
    }


    /*
     * 移除消息监听者
     */
    public final void removeListener(Function1<? super Push, Unit> listener) {
        this.listeners.remove(listener);
    }


    @Override
    public void onMessageReceived(Client client, Client.Message message) {
        // If the message or its payload is null, content stays empty. Parsing an empty string then
        // throws, jsonObj stays null and nothing is dispatched.
        String content = "";
        if ((message != null ? message.getPayload() : null) != null) {
            byte[] payload = message.getPayload();
            content = new String(payload, Charsets.UTF_8);
        }

        Logger.INSTANCE.logDebug("mvpush receive push msg: " + content, new Object[0], null);
        JSONObject jsonObj = null;

        try {
            // Parse failures are swallowed, so an unparseable payload is only logged.
            jsonObj = new JSONObject(content);
        } catch (Exception exception) {
        }

        Push push = null;
        /*
         * 校验推送内容
         */
        if (jsonObj != null && jsonObj.optInt("pushType") == 101) {
            // The whole raw payload, not jsonObj, is deserialized into the matching Push subtype.
            push = JsonHelper.instance.fromJson(content, Push.OrderStatus.class);
        }

        if (jsonObj != null && jsonObj.optInt("pushType") == 259) {
            push = JsonHelper.instance.fromJson(content, Push.CarLocation.class);
        }

        if (jsonObj != null && jsonObj.optInt("pushType") == 37) {
            push = JsonHelper.instance.fromJson(content, Push.PriceChange.class);
        }

        /*
         * 分发推送信息
         */
        if (push != null) {
            // Listeners run synchronously on the thread that delivered the message, in the order
            // they were added.
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                Function1 listener = (Function1) iterator.next();
                listener.invoke(push);
            }
        }

    }

    @Override
    public void onResultReceived(Client client, int code, String message) {
        Logger.INSTANCE.logDebug("mvpush connect state:" + code + "  message:" + message, new Object[0], null);
        // Only code 250 triggers any action, and only while the session is still valid. All other
        // codes are just logged.
        if (code == 250) {
            UserSession session = LoginFacade.getSession();
            if (session.isValid()) {
                Push.Logout logout = new Push.Logout();

                for (Iterator iterator = this.listeners.iterator(); iterator.hasNext(); ) {
                    Object listener = iterator.next();
                    ((Function1) listener).invoke(logout);
                }
            }
        }

    }

    @Override
    public boolean onResumed(Client client, String info, String extra) {
        // Always returns true, whatever values it receives for info and extra.
        return true;
    }

}
