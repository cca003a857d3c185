/*
 * Holds a list of past order summaries tagged with one year and one month string. Each Order
 * carries a status number and status text, a colour int, a product, a departure time and start and
 * end names. A separate immutable Space class pairs a year and a month in final fields with no
 * setters.
 */
package com.dalterio.psnger.business.bean;

import java.util.List;

public final class OrderList extends Base {

    public Data data;

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public static final class Data {

        /**
         * Immutable: both fields are final and set only in the constructor, so a Space can be
         * shared without copying. Nulls passed in are stored as given.
         */
        public static final class Space {
            public final String year;
            public final String month;

            public Space(String year, String month) {
                this.year = year;
                this.month = month;
            }

            public final String getYear() {
                return this.year;
            }

            public final String getMonth() {
                return this.month;
            }
        }

        /**
         * These start as empty strings rather than null, so getYear and getMonth return non-null
         * values until something assigns null to the public field or through the setter.
         */
        public String year = "";
        public String month = "";
        /**
         * Has no initial value, so unlike year and month this is null until set. Callers must
         * check it before iterating.
         */
        public List<Order> orders;

        public final String getYear() {
            return this.year;
        }

        public final void setYear(String year) {
            this.year = year;
        }

        public final String getMonth() {
            return this.month;
        }

        public final void setMonth(String month) {
            this.month = month;
        }

        /**
         * Returns the held list itself, not a copy.
         */
        public final List<Order> getOrders() {
            return this.orders;
        }

        public final void setOrders(List<Order> list) {
            this.orders = list;
        }

        public static final class Order {

            /**
             * order_status and status_text both describe state, but nothing here keeps them in
             * step, so updating one leaves the other unchanged.
             */
            public int order_status;
            public String product;
            public String order_id;
            public String status_text;
            /**
             * An int whose encoding as a colour is not defined in this class.
             */
            public int status_color;
            /**
             * Kept as a string, so sorting by it gives text order, not time order, unless it is
             * parsed first.
             */
            public String departure_time;
            /**
             * 出发地名称
             */
            public String starting_name;
            public String dest_name;

            public final int getOrder_status() {
                return this.order_status;
            }

            public final void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            public final String getProduct() {
                return this.product;
            }

            public final void setProduct(String product) {
                this.product = product;
            }

            public final String getOrder_id() {
                return this.order_id;
            }

            public final void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public final String getStatus_text() {
                return this.status_text;
            }

            public final void setStatus_text(String status_text) {
                this.status_text = status_text;
            }

            public final int getStatus_color() {
                return this.status_color;
            }

            public final void setStatus_color(int status_color) {
                this.status_color = status_color;
            }

            public final String getDeparture_time() {
                return this.departure_time;
            }

            public final void setDeparture_time(String departure_time) {
                this.departure_time = departure_time;
            }

            public final String getStarting_name() {
                return this.starting_name;
            }

            public final void setStarting_name(String starting_name) {
                this.starting_name = starting_name;
            }

            public final String getDest_name() {
                return this.dest_name;
            }

            public final void setDest_name(String dest_name) {
                this.dest_name = dest_name;
            }
        }
    }
}
