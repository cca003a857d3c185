/*
 * Base for request classes. It turns a Retrofit call plus a result function into an asynchronous
 * request whose result goes through Callback, tied to an optional activity or fragment. Every
 * enqueue overload funnels into the four-argument form, passing null for whichever owner is
 * absent. A companion builds a fresh map of common query parameters from the current location, the
 * login session, device and network details, and fixed values. ensureParams stands in an empty map
 * when a caller passes none.
 */
package app.network;

import android.app.Activity;
import android.os.Build;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import app.login.facade.LoginFacade;
import app.login.facade.UserSession;
import app.context.AppContext;
import app.util.DeviceUtil;
import app.util.NetworkUtil;

import com.dalterio.psnger.business.map.LocationManager;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.Call;

public class ApiClient extends BaseApi {
    /**
     * This is created once at class load; the marker constructor only delegates to the no-argument
     * one.
     */
    public static final Companion companion = new Companion(null);


    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Map<String, String> commonParams() {
            // Each call builds a new map, so callers can add their own keys without touching
            // another caller's map.
            Map<String, String> map = new ArrayMap<>();
            map.put("app_id", "1");
            // getCurLocation is called again for each of the three location fields rather than
            // read once.
            map.put("lat", String.valueOf(LocationManager.INSTANCE.getCurLocation().getLat()));
            map.put("lng", String.valueOf(LocationManager.INSTANCE.getCurLocation().getLng()));
            map.put("city_id", LocationManager.INSTANCE.getCurLocation().getCityId());
            UserSession userSession = LoginFacade.getSession();
            map.put("token", userSession.getToken());
            map.put("channel", DeviceUtil.INSTANCE.getChannel(AppContext.getApplication()));
            map.put("imei", DeviceUtil.INSTANCE.getImei(AppContext.getApplication()));
            map.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
            map.put("os_type", "android");
            map.put("mobile_type", Build.MODEL);
            map.put("network_type", NetworkUtil.INSTANCE.getNetworkType(AppContext.getApplication()));
            map.put("map_type", "soso");
            map.put("lang", "zh-CN");
            map.put("app_version", DeviceUtil.INSTANCE.getAppVersion(AppContext.getApplication()));
            map.put("access_key_id", "2");
            return map;
        }

    }

    public final Map<String, String> ensureParams(Map<String, String> map) {
        // A null map becomes a new empty LinkedHashMap, which keeps insertion order; a non-null
        // map is returned as is, not copied.
        return map != null ? map : new LinkedHashMap<String, String>();
    }

    public final <T> void enqueue(Activity activity,
                       Fragment fragment,
                       Call<T> call,
                       Function1<? super T, Unit> callback) {
        // Each request gets its own Callback, which holds the owner and the result function and
        // decides whether to deliver.
        call.enqueue(new Callback(callback, activity, fragment));
    }

    public final <T> void enqueue(Activity activity,
                                  Call<T> call,
                                  Function1<? super T, Unit> callback) {
        enqueue(activity, null, call, callback);
    }

    public final <T> void enqueue(Fragment fragment,
                                  Call<T> call,
                                  Function1<? super T, Unit> callback) {
        enqueue(null, fragment, call, callback);
    }

    public final <T> void enqueue(Call<T> call,
                                  Function1<? super T, Unit> callback) {
        // With no owner, Callback's validity check passes for both nulls, so the result is always
        // delivered.
        enqueue(null, null, call, callback);
    }
}
