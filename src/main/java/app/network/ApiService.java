/*
 * Declares the passenger HTTP endpoints as Retrofit GET methods, each resolved against the base
 * URL of the Retrofit instance that creates the proxy. Every method sends its whole parameter map
 * as query-string pairs. Each returns an unexecuted Call typed to its response bean, and callers
 * start it by enqueueing it.
 */
package app.network;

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

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL's path
     * rather than the host root.
     */
    @GET("passenger/pGetInitInfo/index")
    Call<InitInfo> fetchInitInfo(@QueryMap Map<String, String> params);

    @GET("passenger/pGetVirtualPhone/index")
    Call<VirtualPhone> fetchVirtualPhone(@QueryMap Map<String, String> params);

    @GET("passenger/pSuggestion/index")
    Call<SugInfo> fetchSuggestion(@QueryMap Map<String, String> params);

    @GET("passenger/pGetHistoryOrder/index")
    Call<OrderList> fetchHistoryOrder(@QueryMap Map<String, String> params);

    @GET("passenger/pOrderDetail/index")
    Call<OrderDetail> fetchOrderDetail(@QueryMap Map<String, String> params);

    @GET("passenger/pMultiEstimatePrice/index")
    Call<EstimatePrice> fetchEstimatePrice(@QueryMap Map<String, String> params);

    /**
     * Creating an order also uses GET, so every order field travels in the URL query string built
     * from the map.
     */
    @GET("passenger/pNewOrder/index")
    Call<NewOrder> createOrder(@QueryMap Map<String, String> params);

    @GET("passenger/pGetRunningOrder/index")
    Call<RunningOrder> fetchRunningOrder(@QueryMap Map<String, String> params);

    @GET("passenger/pOrderStatus/index")
    Call<OrderStatus> fetchOrderStatus(@QueryMap Map<String, String> params);

    /**
     * Cancellations are GET requests too, like every other endpoint here.
     */
    @GET("passenger/pCancelOrder/index")
    Call<CancelOrder> cancelOrder(@QueryMap Map<String, String> params);

    @GET("passenger/pCancelTrip/index")
    Call<CancelTrip> cancelTrip(@QueryMap Map<String, String> params);

    @GET("passenger/pGeocoder/index")
    Call<GeoCoder> fetchGeoCoder(@QueryMap Map<String, String> params);

    @GET("passenger/pAppUpdate/index")
    Call<Update> fetchAppUpdate(@QueryMap Map<String, String> params);

}
