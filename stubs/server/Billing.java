/*
 * Stands in for: the billing server of the pay SDK (app/pay/api/PayApi: form POSTs to
 * pay/client/getPayInfo, changePayInfo, prePay, getPayStatus; answers {errno, errmsg, data} with
 * data in the shapes of UniversalViewModel, PrepayInfo and PayStatus). A plain stand-in: bills are
 * keyed by out_trade_id (the ride stand-in uses the order id), and every bill answers unpaid
 * (pay_status 1) until a test calls markPaid; no HTTP route marks a bill paid.
 */
package stubs.server;

import static stubs.server.StandInServer.map;
import static stubs.server.StandInServer.ok;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Billing {

    /** Channels offered: 118 balance (inside the platform), 127 WeChat, 128 Alipay. */
    static final int[] CHANNELS = {118, 127, 128};
    static final String[] CHANNEL_NAMES = {"Balance", "WeChat Pay", "Alipay"};
    /** Fare of a bill the ride stand-in did not open (e.g. a test starting the pay page itself). */
    static final double DEFAULT_FEE = 10.0;

    static final class Bill {
        double fee = DEFAULT_FEE;
        boolean paid;
        int channel = 118;
    }

    private final Map<String, Bill> bills = new HashMap<>();

    void addRoutes(Map<String, Function<StandInServer.Req, Object>> routes) {
        route(routes, "getPayInfo", r -> payInfo(r, bill(r)));
        route(routes, "changePayInfo", this::changePayInfo);
        route(routes, "prePay", this::prePay);
        route(routes, "getPayStatus", this::payStatus);
    }

    private void route(Map<String, Function<StandInServer.Req, Object>> routes, String call,
            Function<StandInServer.Req, Object> answer) {
        routes.put("pay/client/" + call, answer);
    }

    synchronized void open(String outTradeId, double fee) {
        bills.computeIfAbsent(outTradeId, k -> new Bill()).fee = fee;
    }

    synchronized boolean isPaid(String outTradeId) {
        Bill b = bills.get(outTradeId);
        return b != null && b.paid;
    }

    synchronized void markPaid(String outTradeId) {
        bills.computeIfAbsent(outTradeId, k -> new Bill()).paid = true;
        System.out.println("[stand-in pay] bill " + outTradeId + " marked paid");
    }

    private synchronized Bill bill(StandInServer.Req r) {
        String id = r.p("out_trade_id") == null ? "" : r.p("out_trade_id");
        return bills.computeIfAbsent(id, k -> new Bill());
    }

    private synchronized Object changePayInfo(StandInServer.Req r) {
        Bill b = bill(r);
        String type = r.p("change_type");
        if ("3".equals(type)) {
            b.channel = firstChannel(r.p("pay_channels"), b.channel);
        } else if ("4".equals(type)) {
            b.channel = 0;
        }
        return payInfo(r, b);
    }

    private synchronized Object prePay(StandInServer.Req r) {
        Bill b = bill(r);
        b.channel = firstChannel(r.p("pay_channels"), b.channel);
        String id = r.p("out_trade_id");
        return ok(map("result_type", 0,
                "weixin_params", map("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay-" + id,
                        "noncestr", "nonce", "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "package", "Sign=WXPay", "sign", "stand-in"),
                "zfb_params", map("pay_string", "stand-in-order=" + id)));
    }

    private synchronized Object payStatus(StandInServer.Req r) {
        Bill b = bill(r);
        return ok(map("pay_status", b.paid ? 2 : 1, "pay_status_detail", 0,
                "pay_status_msg", b.paid ? "Paid" : "Not paid yet", "bill_basic", billBasic(b.fee)));
    }

    /** The pay page (UniversalViewModel). */
    private synchronized Object payInfo(StandInServer.Req r, Bill b) {
        String fee = RideApi.money(b.fee);
        Object[] channels = new Object[CHANNELS.length];
        for (int i = 0; i < CHANNELS.length; i++) {
            channels[i] = map("channel_id", CHANNELS[i], "name", CHANNEL_NAMES[i],
                    "icon_url", r.origin + "/static/icon.png", "state", CHANNELS[i] == b.channel ? 1 : 2);
        }
        return ok(map("title", "Trip fare", "sub_title", "Order " + r.p("out_trade_id"),
                "show_pay_fee", String.format(java.util.Locale.ROOT, "%.2f", b.fee),
                "total_fee_list", List.of(map("label", "Fare", "value", fee, "style", 0,
                        "detail_title", r.origin + "/h5/page.html?page=fee")),
                "pay_channels", channels,
                "pay_button", map("state", b.paid ? 2 : 1, "text", b.paid ? "Paid" : "Pay " + fee),
                "jump_list", List.of(),
                "extra", map("agreement_link", r.origin + "/h5/page.html?page=agreement")));
    }

    /** bill_basic of the order detail and of getPayStatus. */
    static Map<String, Object> billBasic(double yuan) {
        String fee = RideApi.money(yuan);
        return map("fee_desc_right", fee, "total_fee_text", fee, "total_fee_desc_right", fee,
                "need_pay_fee_text", fee);
    }

    private static int firstChannel(String list, int otherwise) {
        if (list == null || list.isEmpty()) {
            return otherwise;
        }
        try {
            return Integer.parseInt(list.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
