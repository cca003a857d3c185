/*
 * Holds a place lookup response. One Data carries an address, a title, a city name and city id,
 * and a coordinate pair. lat and lng are primitive doubles, so an unset coordinate reads as 0.0
 * rather than null, unlike the boxed coordinates in OrderDetail.
 */
package com.dalterio.psnger.business.bean;

public final class GeoCoder extends Base {

    public Data data;

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public static final class Data {

        /**
         * address and title are separate strings; nothing here derives one from the other.
         */
        public String address;
        public String title;
        /**
         * 纬度
         */
        public double lat;
        public String city;
        public String city_id;
        /**
         * 经度
         */
        public double lng;

        public final String getAddress() {
            return this.address;
        }

        public final void setAddress(String address) {
            this.address = address;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns 0.0 when nothing has set the field, which cannot be told apart from a real zero
         * latitude.
         */
        public final double getLat() {
            return this.lat;
        }

        public final void setLat(double lat) {
            this.lat = lat;
        }

        public final String getCity() {
            return this.city;
        }

        public final void setCity(String city) {
            this.city = city;
        }

        public final String getCity_id() {
            return this.city_id;
        }

        public final void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public final double getLng() {
            return this.lng;
        }

        public final void setLng(double lng) {
            this.lng = lng;
        }
    }
}
