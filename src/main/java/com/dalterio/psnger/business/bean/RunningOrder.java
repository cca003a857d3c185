/*
 * Holds an order reference response. Data carries an int type and an order id string; type is
 * primitive and reads 0 when unset.
 */
package com.dalterio.psnger.business.bean;

public final class RunningOrder extends Base {

    public Data data;

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public static final class Data {

        public int type;
        public String oid;

        public final int getType() {
            return this.type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final String getOid() {
            return this.oid;
        }

        public final void setOid(String oid) {
            this.oid = oid;
        }
    }
}
