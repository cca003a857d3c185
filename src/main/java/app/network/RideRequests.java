/*
 * A singleton entry point for passenger ride requests. Each public method normalizes the parameter
 * map, gets a Call from the shared ApiService proxy, and enqueues it with an owner, so the result
 * reaches the callback only while that owner is alive. The service is created once at class load,
 * from a Retrofit instance built for the base URL cached in BaseApi. None of these methods merges
 * in the companion's common parameters; the map is sent as given. The $default methods emulate
 * Kotlin default arguments: each bit of the mask sets one argument to null before the real method
 * is called.
 */
package app.network;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import com.dalterio.psnger.business.bean.CancelOrder;
import com.dalterio.psnger.business.bean.CancelTrip;
import com.dalterio.psnger.business.bean.EstimatePrice;
import com.dalterio.psnger.business.bean.GeoCoder;
import com.dalterio.psnger.business.bean.InitInfo;
import com.dalterio.psnger.business.bean.NewOrder;
import com.dalterio.psnger.business.bean.OrderDetail;
import com.dalterio.psnger.business.bean.OrderList;
import com.dalterio.psnger.business.bean.OrderStatus;
import com.dalterio.psnger.business.bean.RunningOrder;
import com.dalterio.psnger.business.bean.SugInfo;
import com.dalterio.psnger.business.bean.Update;
import com.dalterio.psnger.business.bean.VirtualPhone;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Retrofit;

public final class RideRequests extends ApiClient {
    public static final RideRequests instance;
    public static final ApiService service;

    static {
        instance = new RideRequests();
        // Built once, for the base URL that BaseApi cached when it loaded.
        Retrofit jsonParserRetrofit = NetworkClient.instance.createRetrofit(BaseApi.companion.getBaseUrl());
        // This one proxy serves every request method; both it and instance exist as soon as the
        // class is first used.
        service = jsonParserRetrofit.create(ApiService.class);
    }

    public final void requestInitInfo(Map<String, String> map, Function1<? super InitInfo, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        // There is no owner here, so the result is delivered even if the calling screen has gone.
        enqueue(service.fetchInitInfo(params), callback);
    }

    public final void requestVirtualPhone(Fragment fragment, Map<String, String> map, Function1<? super VirtualPhone, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        // A null fragment reaches Callback as no owner at all, so delivery then always happens.
        enqueue(fragment, service.fetchVirtualPhone(params), callback);
    }

    public final void requestSuggestion(Fragment fragment, Map<String, String> map, Function1<? super SugInfo, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        enqueue(fragment, service.fetchSuggestion(params), callback);
    }

    public final void requestHistoryOrder(Fragment fragment, Map<String, String> map, Function1<? super OrderList, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        enqueue(fragment, service.fetchHistoryOrder(params), callback);
    }

    public final void requestOrderDetail(Fragment fragment, Map<String, String> map, Function1<? super OrderDetail, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        enqueue(fragment, service.fetchOrderDetail(params), callback);
    }

    public final void requestEstimatePrice(Fragment fragment, Map<String, String> map, Function1<? super EstimatePrice, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        enqueue(fragment, service.fetchEstimatePrice(params), callback);
    }

    public final void requestNewOrder(Fragment fragment, Map<String, String> map, Function1<? super NewOrder, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        enqueue(fragment, service.createOrder(params), callback);
    }

    public final void requestRunningOrder(Fragment fragment, Map<String, String> map, Function1<? super RunningOrder, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        // RunningOrder is the one response type that Callback exempts from the session-expiry
        // sign-off.
        enqueue(fragment, service.fetchRunningOrder(params), callback);
    }

    public final void requestOrderStatus(Fragment fragment, Map<String, String> map, Function1<? super OrderStatus, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        enqueue(fragment, service.fetchOrderStatus(params), callback);
    }

    public final void cancelOrder(Fragment fragment, Map<String, String> map, Function1<? super CancelOrder, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        enqueue(fragment, service.cancelOrder(params), callback);
    }

    public final void cancelTrip(Fragment fragment, Map<String, String> map, Function1<? super CancelTrip, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        enqueue(fragment, service.cancelTrip(params), callback);
    }

    public final void requestGeoCoder(Fragment fragment, Map<String, String> map, Function1<? super GeoCoder, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        enqueue(fragment, service.fetchGeoCoder(params), callback);
    }

    public final void checkAppUpdate(FragmentActivity activity, Map<String, String> map, Function1<? super Update, Unit> callback) {
        Map<String, String> params = ensureParams(map);
        // The FragmentActivity is the owner, so only its destruction stops delivery of the update
        // result.
        enqueue(activity, service.fetchAppUpdate(params), callback);
    }

    /**
     * Example: mask 3 sets bits 1 and 2, so the request goes out with an empty map and a null
     * callback; the response is then not delivered, but the 12010 check still runs.
     */
    public static void requestInitInfo$default(RideRequests rideRequests, Map map, Function1 callback, int i, Object obj) {
        if ((i & 1) != 0) {
            map = null;
        }
        if ((i & 2) != 0) {
            callback = null;
        }
        rideRequests.requestInitInfo(map, callback);
    }

    /**
     * Bits 1, 2 and 4 null out the fragment, map and callback in turn; for example, mask 4 keeps
     * the fragment and map and drops only the callback.
     */
    public static void requestRunningOrder$default(RideRequests rideRequests, Fragment fragment, Map map, Function1 callback, int i, Object obj) {
        if ((i & 1) != 0) {
            fragment = null;
        }
        if ((i & 2) != 0) {
            map = null;
        }
        if ((i & 4) != 0) {
            callback = null;
        }
        rideRequests.requestRunningOrder(fragment, map, callback);
    }

    /**
     * Example: mask 1 nulls the activity, which leaves no owner, so the update result is always
     * delivered.
     */
    public static void checkAppUpdate$default(RideRequests rideRequests, FragmentActivity activity, Map map, Function1 callback, int i, Object obj) {
        if ((i & 1) != 0) {
            activity = null;
        }
        if ((i & 2) != 0) {
            map = null;
        }
        if ((i & 4) != 0) {
            callback = null;
        }
        rideRequests.checkAppUpdate(activity, map, callback);
    }
}
