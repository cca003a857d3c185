/*
 * Sends login requests through one shared OkHttp client. send serializes the param with Gson and
 * POSTs it to the host-set base URL joined to a path chosen by the param's class. It then parses
 * the JSON reply into the type argument of the caller's NetCallback subclass. Both outcomes are
 * posted to the main thread. An unreadable reply reaches onSuccess as null rather than onFailure.
 * The instance holds no state, and with, forActivity, request and sendRequest all lead to send.
 */
package app.login.core.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.country.info.BaseUrlHolder;
import app.login.core.base.callback.NetCallback;
import app.login.core.util.Logger;
import com.dalterio.unifylogin.base.net.pojo.request.AuthParam;
import com.dalterio.unifylogin.base.net.pojo.request.BaseParam;
import com.dalterio.unifylogin.base.net.pojo.request.ChangeCellParam;
import com.dalterio.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.dalterio.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.dalterio.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.dalterio.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.dalterio.unifylogin.base.net.pojo.request.LoginParam;
import com.dalterio.unifylogin.base.net.pojo.request.QueryCodeParam;
import com.dalterio.unifylogin.base.net.pojo.request.RefreshTokenParam;
import com.dalterio.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.dalterio.unifylogin.base.net.pojo.request.SetEmailParam;
import com.dalterio.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.dalterio.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.dalterio.unifylogin.base.net.pojo.request.SignInByPasswordParam;
import com.dalterio.unifylogin.base.net.pojo.request.SignOffParam;
import com.dalterio.unifylogin.base.net.pojo.request.SimpleParam;
import com.dalterio.unifylogin.base.net.pojo.request.VerifyCaptchaParam;
import com.dalterio.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a login request: the param as a JSON body, POSTed to the login base URL the host gave plus
 * the path of the param's class; the JSON answer is parsed into the callback's type and handed
 * back on the main thread.
 */
public class NetworkClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Map<Class<?>, String> PATHS = new HashMap<>();
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Gson GSON = new Gson();
    private static NetworkClient instance;

    static {
        PATHS.put(GateKeeperParam.class, "login/gatekeeper");
        PATHS.put(QueryCodeParam.class, "login/code/send");
        PATHS.put(LoginParam.class, "login/signin/code");
        PATHS.put(SignInByPasswordParam.class, "login/signin/password");
        PATHS.put(SignInByFaceParam.class, "login/signin/face");
        PATHS.put(VerifyCaptchaParam.class, "login/captcha/verify");
        PATHS.put(ForgetPasswordParam.class, "login/password/forget");
        PATHS.put(SetPasswordParam.class, "login/password/set");
        PATHS.put(ResetPasswordParam.class, "login/password/reset");
        PATHS.put(ChangeCellParam.class, "login/cell/change");
        PATHS.put(VerifyCodeParam.class, "login/code/verify");
        PATHS.put(GetIdentityParam.class, "login/identity/get");
        PATHS.put(SimpleParam.class, "login/identity/status");
        PATHS.put(SetEmailParam.class, "login/email/set");
        PATHS.put(DeleteAccountParam.class, "login/account/delete");
        PATHS.put(RefreshTokenParam.class, "login/token/refresh");
        PATHS.put(SignOffParam.class, "login/signoff");
    }

    /**
     * The Context argument is ignored. The first call creates the instance, and every later call
     * returns that instance.
     */
    public static synchronized NetworkClient getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    public static NetworkClient with(Context context) {
        return getInstance(context);
    }

    public static NetworkClient forActivity(Context activity) {
        return getInstance(activity);
    }

    public <T> void request(BaseParam param, NetCallback<T> callback) {
        send(param, callback);
    }

    public <T> void sendRequest(BaseParam param, NetCallback<T> callback) {
        send(param, callback);
    }

    public <T> void send(BaseParam param, final NetCallback<T> callback) {
        String base = BaseUrlHolder.getBaseUrl();
        // Exactly one slash joins base and path: a base of "h" or "h/" gives "h/login/signoff" for
        // SignOffParam. With no base set, the URL is the bare path, which has no scheme, so the
        // builder below rejects it.
        String url = (base == null ? "" : base.endsWith("/") ? base : base + "/") + pathFor(param);
        // Read from the callback's class, so T is known only when a subclass fixes it, as in new
        // NetCallback<LoginResponse>(){}. Otherwise Object is used.
        final Type type = responseType(callback.getClass());
        final Handler main = new Handler(Looper.getMainLooper());
        Logger.log("NetworkClient send " + url);
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, GSON.toJson(param))).build();
        } catch (IllegalArgumentException e) {
            final IOException error = new IOException("bad login url: " + url, e);
            main.post(() -> callback.onFailure(error));
            return;
        }
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The HTTP status is not checked, so a 500 with a JSON body reaches onSuccess the
                // same way a 200 does.
                T body = null;
                try {
                    String text = response.body() != null ? response.body().string() : null;
                    // Gson returns null for null or empty text, so an empty body also arrives as
                    // null.
                    body = GSON.fromJson(text, type);
                } catch (Exception e) {
                    Logger.log("NetworkClient unreadable answer: " + e);
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // throws.
                    response.close();
                }
                final T result = body;
                // NetCallback.onSuccess forwards to onResponse by default, so a callback that
                // overrides either one receives the body.
                main.post(() -> callback.onSuccess(result));
            }
        });
    }

    static String pathFor(BaseParam param) {
        if (param instanceof AuthParam) {
            // Checked before the class map and with instanceof, so AuthParam and its subclasses go
            // by their method field: null lists auths, and any other value updates them.
            return ((AuthParam) param).method == null ? "login/auth/list" : "login/auth/update";
        }
        String path = PATHS.get(param.getClass());
        // The lookup uses the exact class, so a subclass of a mapped param misses the map. It
        // falls back to "login/" plus its simple name; a class XParam gives "login/XParam".
        return path != null ? path : "login/" + param.getClass().getSimpleName();
    }

    /** The T of the (anonymous) NetCallback subclass the caller wrote. */
    static Type responseType(Class<?> clazz) {
        // Walks up from the callback's class and returns the first concrete type argument found.
        // For an anonymous NetCallback<LoginResponse>, the generic superclass is
        // NetCallback<LoginResponse>, which gives LoginResponse.
        while (clazz != null && clazz != Object.class) {
            Type sup = clazz.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                // A type variable or wildcard is skipped and the search moves up. If nothing
                // concrete is found, Object is returned.
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }
}
