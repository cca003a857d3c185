/*
 * Holds a full order record as a tree. OrderDetail wraps Data, which splits into BasicData and
 * PushInfo. BasicData in turn holds OrderInfo, DriverInfo and PayResult, and PayResult holds
 * BillDetail and BillBasic. Every class in the tree implements Serializable, so a populated record
 * can go through Java serialization. A new nested type added without Serializable would make
 * writing a record that holds it throw NotSerializableException. Each link may be null, so a
 * reader walking down to, say, need_pay_fee_text must check data, basic_data, pay_result and
 * bill_basic in turn.
 */
package com.dalterio.psnger.business.bean;

import java.io.Serializable;

/**
 * Base does not implement Serializable, so errno and errmsg are not written out. After reading
 * back, they are null, set by Base's no-argument constructor. No serialVersionUID is declared here
 * or in any nested class, so the JVM derives one from each class's shape. Adding or renaming a
 * field changes it, and stored copies then fail to read back with InvalidClassException.
 */
public final class OrderDetail extends Base implements Serializable {

    public Data data;

    /**
     * Returns the held Data itself, so changes through it alter this record.
     */
    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public static final class Data implements Serializable {

        /**
         * Order, driver and payment data. When this is null, only push_info can be read.
         */
        public BasicData basic_data;
        /**
         * Notice texts, kept apart from basic_data so that either one can be present without the
         * other.
         */
        public PushInfo push_info;

        public final BasicData getBasic_data() {
            return this.basic_data;
        }

        public final void setBasic_data(BasicData basic_data) {
            this.basic_data = basic_data;
        }

        public final PushInfo getPush_info() {
            return this.push_info;
        }

        public final void setPush_info(PushInfo push_info) {
            this.push_info = push_info;
        }

        public static final class BasicData implements Serializable {

            /**
             * order_info, driver_info and pay_result are independent, so a record can carry a
             * driver with no payment, or the reverse.
             */
            public OrderInfo order_info;
            public DriverInfo driver_info;
            public PayResult pay_result;

            public final OrderInfo getOrder_info() {
                return this.order_info;
            }

            public final void setOrder_info(OrderInfo order_info) {
                this.order_info = order_info;
            }

            public final DriverInfo getDriver_info() {
                return this.driver_info;
            }

            public final void setDriver_info(DriverInfo driver_info) {
                this.driver_info = driver_info;
            }

            public final PayResult getPay_result() {
                return this.pay_result;
            }

            public final void setPay_result(PayResult pay_result) {
                this.pay_result = pay_result;
            }

            /**
             * Order state plus start and end points. status is a primitive int and reads 0 when
             * unset, while the four coordinates are boxed Doubles that stay null.
             */
            public static final class OrderInfo implements Serializable {

                /**
                 * Its values are not named in this class, and 0 cannot be told apart from an unset
                 * field.
                 */
                public int status;
                public String order_id;
                public String from_address;
                /**
                 * Boxed, so null means no coordinate. Passing it where a double is expected
                 * unboxes it and throws NullPointerException, so check each of the four
                 * coordinates before use.
                 */
                public Double from_lat;
                public Double from_lng;
                public Double to_lat;
                public String to_address;
                public Double to_lng;

                public final int getStatus() {
                    return this.status;
                }

                public final void setStatus(int status) {
                    this.status = status;
                }

                public final String getOrder_id() {
                    return this.order_id;
                }

                public final void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public final String getFrom_address() {
                    return this.from_address;
                }

                public final void setFrom_address(String from_address) {
                    this.from_address = from_address;
                }

                /**
                 * Returns the boxed value as stored, which may be null.
                 */
                public final Double getFrom_lat() {
                    return this.from_lat;
                }

                public final void setFrom_lat(Double from_lat) {
                    this.from_lat = from_lat;
                }

                public final Double getFrom_lng() {
                    return this.from_lng;
                }

                public final void setFrom_lng(Double from_lng) {
                    this.from_lng = from_lng;
                }

                public final Double getTo_lat() {
                    return this.to_lat;
                }

                public final void setTo_lat(Double to_lat) {
                    this.to_lat = to_lat;
                }

                public final String getTo_address() {
                    return this.to_address;
                }

                public final void setTo_address(String to_address) {
                    this.to_address = to_address;
                }

                public final Double getTo_lng() {
                    return this.to_lng;
                }

                public final void setTo_lng(Double to_lng) {
                    this.to_lng = to_lng;
                }
            }

            /**
             * Driver and vehicle details, all strings. license_num and car_color are free text
             * with no format enforced here.
             */
            public static final class DriverInfo implements Serializable {

                public String driver_id;
                public String license_num;
                public String car_color;
                /**
                 * A plain string; nothing here checks that it points to a reachable image.
                 */
                public String avatar;
                public String car_desc;
                public String car_type;
                public String name;

                public final String getDriver_id() {
                    return this.driver_id;
                }

                public final void setDriver_id(String driver_id) {
                    this.driver_id = driver_id;
                }

                public final String getLicense_num() {
                    return this.license_num;
                }

                public final void setLicense_num(String license_num) {
                    this.license_num = license_num;
                }

                public final String getCar_color() {
                    return this.car_color;
                }

                public final void setCar_color(String car_color) {
                    this.car_color = car_color;
                }

                public final String getAvatar() {
                    return this.avatar;
                }

                public final void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public final String getCar_desc() {
                    return this.car_desc;
                }

                public final void setCar_desc(String car_desc) {
                    this.car_desc = car_desc;
                }

                public final String getCar_type() {
                    return this.car_type;
                }

                public final void setCar_type(String car_type) {
                    this.car_type = car_type;
                }

                public final String getName() {
                    return this.name;
                }

                public final void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Payment state: an int pay_status, two link strings, an app id, an outside trade id,
             * and two bill blocks.
             */
            public static final class PayResult implements Serializable {

                /**
                 * Has the same name as NewOrder.Data.out_trade_id, but the two types share no
                 * code, so a value must be copied across explicitly.
                 */
                public String out_trade_id;
                public String prepay_detail_url;
                public String app_id;
                /**
                 * Primitive, so a missing value reads as 0, which cannot be told apart from a real
                 * status of 0.
                 */
                public int pay_status;
                public String fee_detail_url;
                /**
                 * bill_detail and bill_basic are separate objects, and either may be null on its
                 * own.
                 */
                public BillDetail bill_detail;
                public BillBasic bill_basic;

                public final String getOut_trade_id() {
                    return this.out_trade_id;
                }

                public final void setOut_trade_id(String out_trade_id) {
                    this.out_trade_id = out_trade_id;
                }

                public final String getPrepay_detail_url() {
                    return this.prepay_detail_url;
                }

                public final void setPrepay_detail_url(String prepay_detail_url) {
                    this.prepay_detail_url = prepay_detail_url;
                }

                public final String getApp_id() {
                    return this.app_id;
                }

                public final void setApp_id(String app_id) {
                    this.app_id = app_id;
                }

                /**
                 * Returns the raw int; no mapping to named states exists in this class.
                 */
                public final int getPay_status() {
                    return this.pay_status;
                }

                public final void setPay_status(int pay_status) {
                    this.pay_status = pay_status;
                }

                public final String getFee_detail_url() {
                    return this.fee_detail_url;
                }

                public final void setFee_detail_url(String fee_detail_url) {
                    this.fee_detail_url = fee_detail_url;
                }

                public final BillDetail getBill_detail() {
                    return this.bill_detail;
                }

                public final void setBill_detail(BillDetail bill_detail) {
                    this.bill_detail = bill_detail;
                }

                public final BillBasic getBill_basic() {
                    return this.bill_basic;
                }

                public final void setBill_basic(BillBasic bill_basic) {
                    this.bill_basic = bill_basic;
                }

                /**
                 * pay_enable is an int, not a boolean, so callers decide which values allow
                 * payment.
                 */
                public static final class BillDetail implements Serializable {

                    public int pay_enable;
                    /**
                     * 支付按钮标题
                     */
                    public String pay_btn_title;

                    public final int getPay_enable() {
                        return this.pay_enable;
                    }

                    public final void setPay_enable(int pay_enable) {
                        this.pay_enable = pay_enable;
                    }

                    public final String getPay_btn_title() {
                        return this.pay_btn_title;
                    }

                    public final void setPay_btn_title(String pay_btn_title) {
                        this.pay_btn_title = pay_btn_title;
                    }
                }

                /**
                 * Four display strings for the bill totals, held as text. No amount here can be
                 * summed without parsing.
                 */
                public static final class BillBasic implements Serializable {

                    public String fee_desc_right;
                    public String total_fee_text;
                    public String total_fee_desc_right;
                    public String need_pay_fee_text;

                    public final String getFee_desc_right() {
                        return this.fee_desc_right;
                    }

                    public final void setFee_desc_right(String fee_desc_right) {
                        this.fee_desc_right = fee_desc_right;
                    }

                    public final String getTotal_fee_text() {
                        return this.total_fee_text;
                    }

                    public final void setTotal_fee_text(String total_fee_text) {
                        this.total_fee_text = total_fee_text;
                    }

                    public final String getTotal_fee_desc_right() {
                        return this.total_fee_desc_right;
                    }

                    public final void setTotal_fee_desc_right(String total_fee_desc_right) {
                        this.total_fee_desc_right = total_fee_desc_right;
                    }

                    public final String getNeed_pay_fee_text() {
                        return this.need_pay_fee_text;
                    }

                    public final void setNeed_pay_fee_text(String need_pay_fee_text) {
                        this.need_pay_fee_text = need_pay_fee_text;
                    }
                }
            }
        }

        /**
         * Three text fields for a notice. All may be null and none has a default.
         */
        public static final class PushInfo implements Serializable {

            public String sub_title;
            public String title;
            public String description;

            public final String getSub_title() {
                return this.sub_title;
            }

            public final void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public final String getTitle() {
                return this.title;
            }

            public final void setTitle(String title) {
                this.title = title;
            }

            public final String getDescription() {
                return this.description;
            }

            public final void setDescription(String description) {
                this.description = description;
            }
        }
    }
}
