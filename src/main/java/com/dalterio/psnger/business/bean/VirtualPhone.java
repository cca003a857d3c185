/*
 * Wraps a Data holder whose only value is a phone number string.
 */
package com.dalterio.psnger.business.bean;

public final class VirtualPhone extends Base {

    public Data data;

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public static final class Data {
        /**
         * Null until it is set; there is no default.
         */
        public String phone;

        public final String getPhone() {
            return this.phone;
        }

        public final void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
