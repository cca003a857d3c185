/*
 * Holds an order state response. Data carries an int status, the order id, two int timing values
 * and a long interval. Ten constants, NUM_1 to NUM_10, hold the values 1 to 10 as their names say,
 * and an empty Companion sits alongside.
 */
package com.dalterio.psnger.business.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OrderStatus extends Base {

    /**
     * Each name only restates its number, so it adds no meaning beyond the literal.
     */
    public static final int NUM_1 = 1;
    public static final int NUM_2 = 2;
    public static final int NUM_3 = 3;
    public static final int NUM_4 = 4;
    public static final int NUM_5 = 5;
    public static final int NUM_6 = 6;
    public static final int NUM_7 = 7;
    public static final int NUM_8 = 8;
    public static final int NUM_9 = 9;
    public static final int NUM_10 = 10;

    public static final Companion Companion = new Companion(null);
    
    public Data data;

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public static final class Data {

        /**
         * A primitive int that reads 0 when unset, which is outside the 1 to 10 range of the
         * constants above.
         */
        public int status;
        /**
         * 订单id
         */
        public String oid;
        /**
         * broadcast_time and timeout are ints with no unit stated here.
         */
        public int broadcast_time;
        public int timeout;
        /**
         * A long, unlike the two int timing fields. No unit is stated, so check how the value is
         * produced before using it as a delay.
         */
        public long interval_time;

        public final int getStatus() {
            return this.status;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        public final String getOid() {
            return this.oid;
        }

        public final void setOid(String oid) {
            this.oid = oid;
        }

        public final int getBroadcast_time() {
            return this.broadcast_time;
        }

        public final void setBroadcast_time(int broadcast_time) {
            this.broadcast_time = broadcast_time;
        }

        public final int getTimeout() {
            return this.timeout;
        }

        public final void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public final long getInterval_time() {
            return this.interval_time;
        }

        public final void setInterval_time(long interval_time) {
            this.interval_time = interval_time;
        }
    }

    public static final class Companion {
        public Companion() {}

        /**
         * The marker is ignored; this forwards to the no-argument constructor so the static field
         * can pass null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
