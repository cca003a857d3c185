/*
 * Holds the result of creating an order. Data carries the order id, a trace id, a prepay flag as
 * an int, a callback link, tip text and an outside trade id. Eight int constants are each named
 * after their own value, and an empty Companion object sits beside them.
 */
package com.dalterio.psnger.business.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NewOrder extends Base {

    /**
     * Each name only repeats its value. Comparing one against the inherited errno needs errno to
     * be non-null, since unboxing null throws.
     */
    public static final int ERROR_12026 = 12026;
    public static final int ERROR_12012 = 12012;
    public static final int ERROR_12010 = 12010;
    public static final int ERROR_12006 = 12006;
    public static final int ERROR_12005 = 12005;
    public static final int ERROR_12004 = 12004;
    public static final int ERROR_12003 = 12003;
    public static final int ERROR_12002 = 12002;
    
    /**
     * Holds no state or methods. It is built once at class load by passing a null marker.
     */
    public static final Companion Companion = new Companion(null);

    public Data data;

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public static final class Data {

        public String oid;
        public String pneworder_trace_id;
        /**
         * An int, not a boolean, so the meaning of each value is left to the caller.
         */
        public int is_prepay;
        public String callback_url;
        public String tips;
        public String out_trade_id;

        public final String getOid() {
            return this.oid;
        }

        public final void setOid(String oid) {
            this.oid = oid;
        }

        public final String getPneworder_trace_id() {
            return this.pneworder_trace_id;
        }

        public final void setPneworder_trace_id(String pneworder_trace_id) {
            this.pneworder_trace_id = pneworder_trace_id;
        }

        /**
         * Returns the raw int and has no get prefix, so it sits outside the JavaBeans getter
         * pattern that the other accessors follow.
         */
        public final int is_prepay() {
            return this.is_prepay;
        }

        public final void set_prepay(int is_prepay) {
            this.is_prepay = is_prepay;
        }

        public final String getCallback_url() {
            return this.callback_url;
        }

        public final void setCallback_url(String callback_url) {
            this.callback_url = callback_url;
        }

        public final String getTips() {
            return this.tips;
        }

        public final void setTips(String tips) {
            this.tips = tips;
        }

        public final String getOut_trade_id() {
            return this.out_trade_id;
        }

        public final void setOut_trade_id(String out_trade_id) {
            this.out_trade_id = out_trade_id;
        }
    }
    
    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored. This constructor only forwards to the no-argument one,
         * which lets the static field pass null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
