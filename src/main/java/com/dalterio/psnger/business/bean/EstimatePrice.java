/*
 * Holds a price estimate response as a three-level tree: the top object wraps one Data, which
 * carries a trace id and a list of EstimateData entries. Each entry holds its amount and messages
 * as strings, so callers format or parse them themselves. Any level may be null when unset, so
 * readers must check data, then the list, then each entry in turn.
 */
package com.dalterio.psnger.business.bean;

import java.util.List;

public final class EstimatePrice extends Base {

    public Data data;

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public static final class Data {

        /**
         * A single trace id for the whole estimate, separate from the per-entry estimate_id
         * values.
         */
        public String estimate_trace_id;
        /**
         * May be null or empty. The getter and setter hand over the list itself, not a copy, so
         * changes made through the returned list change this object.
         */
        public List<EstimateData> estimate_data;

        public final String getEstimate_trace_id() {
            return this.estimate_trace_id;
        }

        public final void setEstimate_trace_id(String estimate_trace_id) {
            this.estimate_trace_id = estimate_trace_id;
        }

        public final List<EstimateData> getEstimate_data() {
            return this.estimate_data;
        }

        public final void setEstimate_data(List<EstimateData> list) {
            this.estimate_data = list;
        }

        public static final class EstimateData {
            /**
             * An int rather than a boolean. The getter returns the raw number unchanged, so
             * callers decide which values count as the default entry.
             */
            public int is_default;
            /**
             * The amount is kept as a string, so any arithmetic needs parsing first, and that
             * fails on null or non-numeric text.
             */
            public String fee_amount;
            public String product_category;
            public String fee_msg;
            public String fee_detail_url;
            public String intro_msg;
            public String estimate_id;
            public String button_text;

            public final String getFee_amount() {
                return this.fee_amount;
            }

            public final void setFee_amount(String fee_amount) {
                this.fee_amount = fee_amount;
            }

            public final String getProduct_category() {
                return this.product_category;
            }

            public final void setProduct_category(String product_category) {
                this.product_category = product_category;
            }

            /**
             * Has no get prefix and returns int, so it does not follow the JavaBeans getter
             * pattern used by the other accessors here.
             */
            public final int is_default() {
                return this.is_default;
            }

            public final void set_default(int is_default) {
                this.is_default = is_default;
            }

            public final String getFee_msg() {
                return this.fee_msg;
            }

            public final void setFee_msg(String fee_msg) {
                this.fee_msg = fee_msg;
            }

            public final String getFee_detail_url() {
                return this.fee_detail_url;
            }

            public final void setFee_detail_url(String fee_detail_url) {
                this.fee_detail_url = fee_detail_url;
            }

            public final String getIntro_msg() {
                return this.intro_msg;
            }

            public final void setIntro_msg(String intro_msg) {
                this.intro_msg = intro_msg;
            }

            public final String getEstimate_id() {
                return this.estimate_id;
            }

            public final void setEstimate_id(String estimate_id) {
                this.estimate_id = estimate_id;
            }

            public final String getButton_text() {
                return this.button_text;
            }

            public final void setButton_text(String button_text) {
                this.button_text = button_text;
            }
        }
    }
}
