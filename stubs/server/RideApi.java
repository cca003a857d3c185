/*
 * Stands in for: the ride API of the backend (app/network/ApiService, paths passenger/pXxx/index,
 * GET with the query parameters the app's callers and CommonParamsInterceptor send) and the
 * driver's side of a trip. A small working replacement: a built-in list of places for suggestions
 * and reverse geocoding, prices from straight-line distance and product, orders kept in memory
 * with their status (1 waiting, 4 driver on the way, 6 driver arrived, 7 on the trip, 8 finished,
 * 3 cancelled before pick-up, 5 cancelled after the driver accepted, 2 no driver within the
 * timeout, settled when the order is next read), moved by driver() and
 * announced through the PushPublisher (pushType 101 status, 259 driver position, 37 price).
 * Premium is paid ahead: its new order asks for prepayment of the bill it opens.
 * Answers are {errno, errmsg, data} with the bean field names of business/bean/*.java.
 */
package stubs.server;

import static stubs.server.StandInServer.GSON;
import static stubs.server.StandInServer.answer;
import static stubs.server.StandInServer.map;
import static stubs.server.StandInServer.num;
import static stubs.server.StandInServer.ok;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Keeps all ride state in two in-memory maps, guarded by the object's lock. estimate() prices
 * every product and stores each price under a fresh id, and newOrder() turns one of those ids into
 * an order. The poll handlers then read orders back, settling an expired wait as they do. driver()
 * is not registered as a route; it moves an order's status one step at a time and pushes each
 * change to the passenger. The shared Billing keys bills by oid, and a finished order whose bill
 * is unpaid blocks the same user's next order. Users are told apart only by SignIn.uidOf on the
 * request token.
 */
final class RideApi {

    /** One place of the built-in list (title, address, city, city id, coordinates). */
    record Place(String title, String address, String city, String cityId, double lat, double lng) {
    }

    /**
     * Both suggestion and geocoder read this list, and geocoder starts its search from the first
     * entry, so the list must not be empty.
     */
    static final List<Place> PLACES = List.of(
            new Place("Tiananmen Square", "Dongcheng District, Beijing", "Beijing", "1", 39.9055, 116.3976),
            new Place("Wangfujing Street", "Dongcheng District, Beijing", "Beijing", "1", 39.9146, 116.4109),
            new Place("Beijing Railway Station", "Dongcheng District, Beijing", "Beijing", "1", 39.9029, 116.4272),
            new Place("Beijing South Railway Station", "Fengtai District, Beijing", "Beijing", "1", 39.8652, 116.3787),
            new Place("Beijing West Railway Station", "Fengtai District, Beijing", "Beijing", "1", 39.8948, 116.3219),
            new Place("Guomao", "Chaoyang District, Beijing", "Beijing", "1", 39.9087, 116.4605),
            new Place("Sanlitun", "Chaoyang District, Beijing", "Beijing", "1", 39.9365, 116.4551),
            new Place("Olympic Park", "Chaoyang District, Beijing", "Beijing", "1", 39.9929, 116.3965),
            new Place("Zhongguancun", "Haidian District, Beijing", "Beijing", "1", 39.9841, 116.3075),
            new Place("Summer Palace", "Haidian District, Beijing", "Beijing", "1", 39.9999, 116.2755),
            new Place("Capital Airport Terminal 3", "Shunyi District, Beijing", "Beijing", "1", 40.0527, 116.6109));

    /** A product: its category (sent back by the app), name, fare = base + perKm * km, and whether it is paid ahead. */
    record Product(String category, String name, double base, double perKm, boolean prepay) {
    }

    /**
     * The order matters because estimate marks only the first product as default, so Express gets
     * is_default 1.
     */
    static final List<Product> PRODUCTS = List.of(
            new Product("1", "Express", 10, 2.0, false),
            new Product("2", "Comfort", 14, 2.8, false),
            new Product("3", "Premium", 20, 4.0, true));

    /**
     * The fare is fixed when the estimate is made; newOrder copies product and fee from here
     * instead of pricing the order's own coordinates.
     */
    record Estimate(Product product, double fee) {
    }

    /**
     * The mutable state of one order; the driver position fields mean something only once driver
     * is true.
     */
    static final class Order {
        String oid;
        long uid;
        int status = 1;
        Product product;
        String fromAddress;
        String toAddress;
        double fromLat, fromLng, toLat, toLng;
        /**
         * Starts the waiting clock: settle and statusData measure from it, and age() moves it
         * back.
         */
        long created = System.currentTimeMillis();
        double fee;
        boolean driver;
        double driverLat, driverLng, angle;
    }

    static final String DRIVER_ID = "d1001";
    static final String DRIVER_PHONE = "13900001001";
    static final String SERVICE_PHONE = "4000000000";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final SignIn signIn;
    private final Billing billing;
    private final PushPublisher publisher;
    /**
     * Insertion order is kept, so newOrder and runningOrder find the oldest matching order first,
     * and history can build a newest-first list by prepending.
     */
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Estimate> estimates = new HashMap<>();
    /**
     * One counter is shared by trace, estimate and order ids. On a fresh server the first estimate
     * uses 1 for its trace and 2 to 4 for the products; the next order then gets 100000 + 5 =
     * 100005, and its trace id uses 6.
     */
    private int nextId = 1;
    /**
     * A null value means no update is offered; any other value is sent back as is_force.
     */
    private String updateForce;

    RideApi(SignIn signIn, Billing billing, PushPublisher publisher) {
        this.signIn = signIn;
        this.billing = billing;
        this.publisher = publisher;
    }

    /**
     * initInfo, suggestion and geocoder are not synchronized because they read only constants and
     * the request; every handler that touches orders, estimates or nextId takes the lock.
     */
    void addRoutes(Map<String, Function<StandInServer.Req, Object>> routes) {
        routes.put("passenger/pGetInitInfo/index", this::initInfo);
        routes.put("passenger/pGetVirtualPhone/index", this::virtualPhone);
        routes.put("passenger/pSuggestion/index", this::suggestion);
        routes.put("passenger/pGetHistoryOrder/index", this::history);
        routes.put("passenger/pOrderDetail/index", this::orderDetail);
        routes.put("passenger/pMultiEstimatePrice/index", this::estimate);
        routes.put("passenger/pNewOrder/index", this::newOrder);
        routes.put("passenger/pGetRunningOrder/index", this::runningOrder);
        routes.put("passenger/pOrderStatus/index", this::orderStatus);
        routes.put("passenger/pCancelOrder/index", this::cancelOrder);
        routes.put("passenger/pCancelTrip/index", this::cancelTrip);
        routes.put("passenger/pGeocoder/index", this::geocoder);
        routes.put("passenger/pAppUpdate/index", this::appUpdate);
    }

    synchronized void offerUpdate(String isForce) {
        // A null or empty flag withdraws the offer, so appUpdate answers an empty object again.
        updateForce = isForce == null || isForce.isEmpty() ? null : isForce;
    }

    // ---------------------------------------------------------------- app calls

    private Object initInfo(StandInServer.Req r) {
        // The page name is appended to this base, for example origin +
        // "/h5/page.html?page=license".
        String page = r.origin + "/h5/page.html?page=";
        return ok(map(
                "about_us", map("license_url", page + "license", "legal_terms_url", page + "terms",
                        "version_url", page + "version"),
                "kefu_info", map("phone", SERVICE_PHONE),
                "print_bill_url", page + "bill",
                "brand_info", map("name", "Stand-in Rides", "icon", r.origin + "/static/icon.png")));
    }

    private synchronized Object virtualPhone(StandInServer.Req r) {
        Order o = orders.get(r.p("oid"));
        // The driver flag is set on accept and is never cleared, so cancelled and finished orders
        // still return the number.
        if (o == null || !o.driver) {
            return answer(11003, "No driver to call for this order", null);
        }
        return ok(map("phone", DRIVER_PHONE));
    }

    private Object suggestion(StandInServer.Req r) {
        // A missing keyword becomes "", which every title contains, so all places match.
        String keyword = r.p("keyword") == null ? "" : r.p("keyword").trim().toLowerCase(Locale.ROOT);
        Double lat = num(r.p("mark_lat"));
        Double lng = num(r.p("mark_lng"));
        List<Place> found = new ArrayList<>();
        for (Place p : PLACES) {
            if (p.title().toLowerCase(Locale.ROOT).contains(keyword)
                    || p.address().toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(p);
            }
        }
        // Without both mark coordinates the matches keep list order; with them, the nearest place
        // comes first.
        if (lat != null && lng != null) {
            found.sort(Comparator.comparingDouble(p -> km(lat, lng, p.lat(), p.lng())));
        }
        List<Object> list = new ArrayList<>();
        for (Place p : found) {
            list.add(place(p));
        }
        return ok(map("suggestion", list));
    }

    private Object geocoder(StandInServer.Req r) {
        Double lat = num(r.p("mark_lat"));
        Double lng = num(r.p("mark_lng"));
        if (lat == null || lng == null) {
            return answer(1, "No position given", null);
        }
        Place best = PLACES.get(0);
        for (Place p : PLACES) {
            // The comparison is strict, so on a tie the earlier place in PLACES wins.
            if (km(lat, lng, p.lat(), p.lng()) < km(lat, lng, best.lat(), best.lng())) {
                best = p;
            }
        }
        return ok(place(best));
    }

    private static Map<String, Object> place(Place p) {
        return map("title", p.title(), "address", p.address(), "lat", p.lat(), "lng", p.lng(),
                "city", p.city(), "city_id", p.cityId());
    }

    private synchronized Object estimate(StandInServer.Req r) {
        Double fromLat = num(r.p("from_lat")), fromLng = num(r.p("from_lng"));
        Double toLat = num(r.p("to_lat")), toLng = num(r.p("to_lng"));
        if (fromLat == null || fromLng == null || toLat == null || toLng == null) {
            return answer(11001, "Pick-up or destination not recognised", null);
        }
        // Worked example, Tiananmen Square to Wangfujing Street: about 1.52 km, so Express costs
        // 10 + 2.0 × 1.52 = 13.04, which rounds to 13.0.
        double km = km(fromLat, fromLng, toLat, toLng);
        String trace = "trace-" + nextId++;
        List<Object> list = new ArrayList<>();
        for (Product p : PRODUCTS) {
            String id = "est-" + nextId++;
            double fee = fare(p, km);
            estimates.put(id, new Estimate(p, fee));
            // The list is still empty when the first product is added, so only that product gets
            // is_default 1.
            list.add(map("is_default", list.isEmpty() ? 1 : 0, "fee_amount", money(fee),
                    "product_category", p.category(), "fee_msg", "Estimated fare",
                    "fee_detail_url", r.origin + "/h5/page.html?page=fee", "intro_msg", p.name(),
                    "estimate_id", id, "button_text", "Call " + p.name()));
        }
        return ok(map("estimate_trace_id", trace, "estimate_data", list));
    }

    private synchronized Object newOrder(StandInServer.Req r) {
        long uid = signIn.uidOf(r.p("token"));
        // Orders are checked in insertion order, so the user's first matching order decides
        // between 12012 and 12003. Cancelled orders match neither check.
        for (Order o : orders.values()) {
            if (o.uid == uid && running(o)) {
                return answer(12012, "You have a trip in progress",
                        map("oid", o.oid, "tips", "You have a trip in progress."));
            }
            // Only status 8 counts here: a finished trip blocks new orders until Billing reports
            // its bill paid.
            if (o.uid == uid && o.status == 8 && !billing.isPaid(o.oid)) {
                return answer(12003, "You have an unpaid trip",
                        map("oid", o.oid, "tips", "Please pay for your last trip first."));
            }
        }
        // The estimate supplies the product and fee only. The coordinates come from this request
        // and need not match those that were estimated.
        Estimate e = estimates.get(r.p("estimate_id"));
        Double fromLat = num(r.p("from_lat")), fromLng = num(r.p("from_lng"));
        Double toLat = num(r.p("to_lat")), toLng = num(r.p("to_lng"));
        if (e == null || fromLat == null || fromLng == null || toLat == null || toLng == null) {
            return answer(12002, "Please estimate the price again", null);
        }
        Order o = new Order();
        o.oid = String.valueOf(100000 + nextId++);
        o.uid = uid;
        o.product = e.product();
        o.fee = e.fee();
        o.fromLat = fromLat;
        o.fromLng = fromLng;
        o.toLat = toLat;
        o.toLng = toLng;
        o.fromAddress = r.p("from_address") == null ? "" : r.p("from_address");
        o.toAddress = r.p("to_address") == null ? "" : r.p("to_address");
        orders.put(o.oid, o);
        // Only prepaid products open their bill now. Other products get a bill when the driver
        // ends the trip, and it is keyed by the same oid.
        if (o.product.prepay()) {
            billing.open(o.oid, o.fee);
        }
        System.out.println("[stand-in ride] new order " + o.oid + " (" + o.product.name() + ", " + money(o.fee) + ")");
        // out_trade_id is the oid itself, which is the key Billing uses for this order's bill.
        return ok(map("oid", o.oid, "pneworder_trace_id", "trace-" + nextId++, "is_prepay", o.product.prepay() ? 1 : 0,
                "out_trade_id", o.oid));
    }

    /** Whether the user has a trip in progress. */
    synchronized boolean hasRunningOrder(long uid) {
        // settle is not called here, nor in newOrder or runningOrder, so a waiting order past the
        // timeout still counts as running until orderStatus or orderDetail reads it.
        return orders.values().stream().anyMatch(o -> o.uid == uid && running(o));
    }

    private synchronized Object runningOrder(StandInServer.Req r) {
        long uid = signIn.uidOf(r.p("token"));
        for (Order o : orders.values()) {
            if (o.uid == uid && running(o)) {
                return ok(map("type", 0, "oid", o.oid));
            }
        }
        // Having no running order is a success with null data, not an error.
        return ok(null);
    }

    private synchronized Object orderStatus(StandInServer.Req r) {
        // Settling first lets a poll made after the timeout see status 2 instead of 1.
        Order o = settle(orders.get(r.p("oid")));
        if (o == null) {
            return answer(1, "No such order", null);
        }
        return ok(statusData(o));
    }

    /** An order's status as the poll answers it and the status push carries it. */
    private static Map<String, Object> statusData(Order o) {
        // Whole seconds since creation; for example, 90,500 ms gives 90.
        int since = (int) ((System.currentTimeMillis() - o.created) / 1000);
        return map("status", o.status, "oid", o.oid, "broadcast_time", since, "timeout", TIMEOUT, "interval_time", 5);
    }

    /** An order no driver took within the timeout ends as 2 (no driver). */
    private static Order settle(Order o) {
        // With TIMEOUT 300, an order created 300,000 ms or more ago changes from 1 to 2 on this
        // read. Every other status is left alone.
        if (o != null && o.status == 1 && System.currentTimeMillis() - o.created >= TIMEOUT * 1000L) {
            o.status = 2;
        }
        return o;
    }

    /** Moves an order's creation back by that many seconds, as if it had waited that long. Tests only. */
    synchronized void age(String oid, int seconds) {
        // Positive seconds make the order older: age(oid, 300) makes the next settling read give
        // 2. An unknown oid throws NullPointerException.
        orders.get(oid).created -= seconds * 1000L;
    }

    private synchronized Object orderDetail(StandInServer.Req r) {
        Order o = settle(orders.get(r.p("oid")));
        if (o == null) {
            return answer(1, "No such order", null);
        }
        Map<String, Object> basic = map("order_info", map("status", o.status, "order_id", o.oid,
                "from_address", o.fromAddress, "from_lat", o.fromLat, "from_lng", o.fromLng,
                "to_lat", o.toLat, "to_lng", o.toLng, "to_address", o.toAddress));
        if (o.driver) {
            basic.put("driver_info", map("driver_id", DRIVER_ID, "license_num", "BJ-A12345",
                    "car_color", "White", "avatar", r.origin + "/static/icon.png",
                    "car_desc", "White sedan", "car_type", o.product.name(), "name", "Driver Li"));
        }
        // Only finished orders carry pay_result. pay_enable is the inverse of the paid flag, and
        // pay_status follows Billing's 1 for unpaid and 2 for paid.
        if (o.status == 8) {
            boolean paid = billing.isPaid(o.oid);
            basic.put("pay_result", map("out_trade_id", o.oid, "prepay_detail_url",
                    o.product.prepay() ? r.origin + "/h5/page.html?page=prepay" : "", "app_id", "",
                    "pay_status", paid ? 2 : 1, "fee_detail_url", r.origin + "/h5/page.html?page=fee",
                    "bill_detail", map("pay_enable", paid ? 0 : 1, "pay_btn_title", "Pay " + money(o.fee)),
                    "bill_basic", Billing.billBasic(o.fee)));
        }
        String[] push = switch (o.status) {
            case 1 -> new String[]{"Looking for a driver", "Your request has been sent to nearby drivers"};
            case 4 -> new String[]{"Driver is on the way", "BJ-A12345, White sedan"};
            case 6 -> new String[]{"Driver has arrived", "Please meet the driver at the pick-up point"};
            case 7 -> new String[]{"On the trip", "Heading to " + o.toAddress};
            case 8 -> new String[]{"Trip finished", "Fare " + money(o.fee)};
            // The default branch covers 2, 3 and 5, all of which show as cancelled.
            default -> new String[]{"Order cancelled", ""};
        };
        return ok(map("basic_data", basic,
                "push_info", map("title", push[0], "sub_title", push[1], "description", push[1])));
    }

    private synchronized Object history(StandInServer.Req r) {
        long uid = signIn.uidOf(r.p("token"));
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid == uid) {
                // Prepending reverses insertion order, so the list runs newest first and
                // mine.get(0) is the latest order.
                mine.add(0, o);
            }
        }
        int year, month;
        try {
            year = Integer.parseInt(r.p("year"));
            month = Integer.parseInt(r.p("month"));
        } catch (NumberFormatException | NullPointerException e) {
            LocalDateTime latest = mine.isEmpty() ? LocalDateTime.now() : time(mine.get(0));
            year = latest.getYear();
            month = latest.getMonthValue();
        }
        List<Object> list = new ArrayList<>();
        for (Order o : mine) {
            LocalDateTime t = time(o);
            if (t.getYear() == year && t.getMonthValue() == month) {
                // The no-driver and cancelled statuses are shown grey; all others use colour 0.
                boolean grey = o.status == 2 || o.status == 3 || o.status == 5 || o.status == 9;
                list.add(map("order_status", o.status, "product", o.product.name(), "order_id", o.oid,
                        "status_text", statusText(o), "status_color", grey ? 1 : 0,
                        "departure_time", TIME.format(t), "starting_name", o.fromAddress,
                        "dest_name", o.toAddress));
            }
        }
        return ok(map("year", String.valueOf(year), "month", String.valueOf(month), "orders", list));
    }

    private synchronized Object cancelOrder(StandInServer.Req r) {
        Order o = orders.get(r.p("oid"));
        // Only a waiting order can be cancelled here; once a driver has accepted, cancelTrip is
        // needed. An expired order not yet settled is still 1, so it can be cancelled.
        if (o == null || o.status != 1) {
            return answer(1, "This order can no longer be cancelled", null);
        }
        o.status = 3;
        return ok(null);
    }

    private synchronized Object cancelTrip(StandInServer.Req r) {
        Order o = orders.get(r.p("oid"));
        if (o == null || (o.status != 4 && o.status != 6)) {
            return answer(1, "This trip can no longer be cancelled", null);
        }
        o.status = 5;
        // This answer has no data field: showTitle and showTips sit at the top level next to
        // errno.
        return map("errno", 0, "errmsg", "ok", "showTitle", "Trip cancelled", "showTips", "");
    }

    private synchronized Object appUpdate(StandInServer.Req r) {
        if (updateForce == null) {
            return ok(map());
        }
        return ok(map("is_force", updateForce, "ignore_btn", "Later", "update_btn", "Update",
                "update_msg", "A new version is available.", "update_title", "New version",
                "update_url", r.origin + "/static/passenger-update.apk", "version", "9.9.9",
                "version_code", "999"));
    }

    // ---------------------------------------------------------------- driver's side

    /**
     * accept (1 → 4), arrive (4 → 6), start (6 → 7), end (7 → 8, opens the bill), move (driver
     * position), price (new fare, fee in yuan). A given lat/lng also moves the driver. Publishes
     * 101 on a status change, 259 on a position, 37 on a price change.
     */
    synchronized Map<String, Object> driver(String action, String oid, Double lat, Double lng, String fee) {
        // driver() does not settle the order, so a driver can accept an order past the timeout if
        // nothing has read it since.
        Order o = orders.get(oid);
        if (o == null) {
            return answer(1, "No such order: " + oid, null);
        }
        int from = o.status;
        switch (action == null ? "" : action) {
            case "accept" -> {
                // Each transition requires exactly one previous status; calls in the wrong order
                // return an error through wrong() and change nothing.
                if (from != 1) {
                    return wrong(o, action);
                }
                o.status = 4;
                o.driver = true;
                // The accepting driver starts a small offset north-east of the pick-up, unless lat
                // and lng are given, which replace the offset below.
                o.driverLat = o.fromLat + 0.005;
                o.driverLng = o.fromLng + 0.005;
            }
            case "arrive" -> {
                if (from != 4) {
                    return wrong(o, action);
                }
                o.status = 6;
                o.driverLat = o.fromLat;
                o.driverLng = o.fromLng;
            }
            case "start" -> {
                if (from != 6) {
                    return wrong(o, action);
                }
                o.status = 7;
            }
            case "end" -> {
                if (from != 7) {
                    return wrong(o, action);
                }
                o.status = 8;
                o.driverLat = o.toLat;
                o.driverLng = o.toLng;
                // For a prepaid order the bill already exists, and only its fee is set again to
                // the order's current fee.
                billing.open(o.oid, o.fee);
            }
            case "move" -> {
                // move changes no status itself; the shared position step below does the move.
                if (!o.driver || lat == null || lng == null) {
                    return answer(1, "move needs an accepted order and lat, lng", null);
                }
            }
            case "price" -> {
                // price is accepted in any status. It updates the bill and sends pushType 37 even
                // when the status is unchanged.
                Double yuan = num(fee);
                if (yuan == null) {
                    return answer(1, "price needs fee (yuan)", null);
                }
                o.fee = yuan;
                billing.open(o.oid, o.fee);
                publish(o, map("pushType", 37, "data", map("oid", o.oid)));
            }
            default -> {
                return answer(1, "action is one of accept, arrive, start, move, end, price", null);
            }
        }
        // A status push goes out only when the status actually changed, so move and price never
        // send 101.
        if (o.status != from) {
            publish(o, map("pushType", 101, "createTime", String.valueOf(System.currentTimeMillis()),
                    "data", statusData(o)));
        }
        if (lat != null && lng != null && o.driver) {
            // The heading runs from the old position to the new one, clockwise from north, kept in
            // 0 to 360. Moving due east gives 90; due west gives -90 + 360 = 270. It must be
            // worked out before the position is overwritten.
            o.angle = (Math.toDegrees(Math.atan2(lng - o.driverLng, lat - o.driverLat)) + 360) % 360;
            o.driverLat = lat;
            o.driverLng = lng;
            publish(o, map("pushType", 259, "createTime", String.valueOf(System.currentTimeMillis()),
                    "data", map("driverId", DRIVER_ID, "oid", o.oid, "coordinate",
                            map("lat", lat, "lng", lng, "type", "gcj02", "angle", o.angle))));
        }
        return ok(map("oid", o.oid, "status", o.status, "fee", money(o.fee)));
    }

    private static Map<String, Object> wrong(Order o, String action) {
        return answer(1, "Cannot " + action + " order " + o.oid + " in status " + o.status, null);
    }

    /** To the order's passenger only, as the push server addresses a user. */
    private void publish(Order o, Map<String, Object> message) {
        // For uid 42 the topic is "/p/d/get/42".
        publisher.publish(PushPublisher.TOPIC + "/" + o.uid, GSON.toJson(message));
    }

    // ---------------------------------------------------------------- helpers

    private static final int TIMEOUT = 300;

    private static boolean running(Order o) {
        // These are the waiting, en route, arrived and on-the-trip statuses; every other status
        // ends the trip.
        return o.status == 1 || o.status == 4 || o.status == 6 || o.status == 7;
    }

    private String statusText(Order o) {
        return switch (o.status) {
            case 1 -> "Waiting for a driver";
            case 4, 6 -> "Driver on the way";
            case 7 -> "On the trip";
            // A finished order reads as awaiting payment until Billing marks its oid paid.
            case 8 -> billing.isPaid(o.oid) ? "Finished" : "Awaiting payment";
            default -> "Cancelled";
        };
    }

    private static LocalDateTime time(Order o) {
        // Uses the server's default time zone, so the month an order falls into in history depends
        // on where the server runs.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(o.created), ZoneId.systemDefault());
    }

    static double fare(Product p, double km) {
        // Rounds to 0.1 yuan. Example: Comfort for 3.27 km is 14 + 2.8 × 3.27 = 23.156; 231.56
        // rounds to 232, giving 23.2.
        return Math.round((p.base() + p.perKm() * km) * 10) / 10.0;
    }

    static String money(double yuan) {
        // Always two decimals with a dot, whatever the default locale; for example, 23.2 gives
        // "¥23.20".
        return String.format(Locale.ROOT, "¥%.2f", yuan);
    }

    /** Straight-line distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // The haversine formula on a sphere of radius 6371 km, so results ignore roads and are
        // shorter than any driven route.
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
