/*
 * Defines a field-less base type and four subclasses for incoming notices. Logout has no data,
 * OrderStatus carries an order id and status, CarLocation carries a driver id, an order id and a
 * coordinate, and PriceChange carries an order id. Since Push itself holds nothing, code tells
 * notices apart by runtime subclass. Three of the subclasses each declare their own pushType
 * rather than sharing one in the base. The nested OrderStatus shares its simple name with the
 * top-level OrderStatus in this package; inside Push the nested one wins, so the other needs its
 * full name. Push does not extend Base, so these notices carry no errno or errmsg.
 */
package com.dalterio.psnger.business.bean;

/**
 * Non-final with no members, so a reference typed as Push offers nothing until it is cast to a
 * subclass.
 */
public class Push {

    /**
     * Carries no fields; its type alone is the message.
     */
    public static final class Logout extends Push {
    }

    /**
     * 推送-订单状态变化
     */
    public static final class OrderStatus extends Push {

        /**
         * 推送类型
         */
        public int pushType;
        /**
         * Kept as text; no parsing or time zone is applied here.
         */
        public String createTime;
        public Data data;

        public final int getPushType() {
            return this.pushType;
        }

        public final void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public final String getCreateTime() {
            return this.createTime;
        }

        public final void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public final Data getData() {
            return this.data;
        }

        public final void setData(Data data) {
            this.data = data;
        }

        /**
         * Has the same field names as the top-level OrderStatus.Data but is a separate class, so
         * moving values between them needs explicit copying.
         */
        public static final class Data {

            public String oid;
            public int status;

            public final String getOid() {
                return this.oid;
            }

            public final void setOid(String oid) {
                this.oid = oid;
            }

            public final int getStatus() {
                return this.status;
            }

            public final void setStatus(int status) {
                this.status = status;
            }
        }
    }

    /**
     * 推送-司机位置变化
     */
    public static final class CarLocation extends Push {

        /**
         * 推送类型
         */
        public int pushType;
        public String createTime;
        public Data data;

        public final int getPushType() {
            return this.pushType;
        }

        public final void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public final String getCreateTime() {
            return this.createTime;
        }

        public final void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public final Data getData() {
            return this.data;
        }

        public final void setData(Data data) {
            this.data = data;
        }

        public static final class Data {

            public String driverId;
            public String oid;
            /**
             * May be null even when driverId and oid are set, so check it before reading lat or
             * lng.
             */
            public Coordinate coordinate;

            public final String getDriverId() {
                return this.driverId;
            }

            public final void setDriverId(String driverId) {
                this.driverId = driverId;
            }

            public final String getOid() {
                return this.oid;
            }

            public final void setOid(String oid) {
                this.oid = oid;
            }

            public final Coordinate getCoordinate() {
                return this.coordinate;
            }

            public final void setCoordinate(Coordinate coordinate) {
                this.coordinate = coordinate;
            }

            /**
             * lat, lng and angle are primitive doubles that read 0.0 when unset. type is a free
             * string whose values are not listed here, and angle has no unit or range enforced.
             */
            public static final class Coordinate {

                public double lat;
                public double lng;
                public String type;
                public double angle;

                public final double getLat() {
                    return this.lat;
                }

                public final void setLat(double lat) {
                    this.lat = lat;
                }

                public final double getLng() {
                    return this.lng;
                }

                public final void setLng(double lng) {
                    this.lng = lng;
                }

                public final String getType() {
                    return this.type;
                }

                public final void setType(String type) {
                    this.type = type;
                }

                public final double getAngle() {
                    return this.angle;
                }

                public final void setAngle(double angle) {
                    this.angle = angle;
                }
            }
        }
    }

    /**
     * 推送-价格变化
     */
    public static final class PriceChange extends Push {

        /**
         * 推送类型
         */
        public int pushType;
        /**
         * Unlike OrderStatus and CarLocation, this notice has no createTime field.
         */
        public Data data;

        public final int getPushType() {
            return this.pushType;
        }

        public final void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public final Data getData() {
            return this.data;
        }

        public final void setData(Data data) {
            this.data = data;
        }

        public static final class Data {

            /**
             * Only the order id is held; no price value is part of this data.
             */
            public String oid;

            public final String getOid() {
                return this.oid;
            }

            public final void setOid(String oid) {
                this.oid = oid;
            }
        }
    }
}
