/*
 * Holds place suggestions in three nested levels: SugInfo wraps a Data holder, Data wraps a list
 * of Suggestion entries, and each entry carries a title, an address, a longitude/latitude pair and
 * two city fields. Every field is public and also has a plain getter and setter, so code can fill
 * or read values either way.
 */
package com.dalterio.psnger.business.bean;

public final class SugInfo extends Base {

    public Data data;

    public final Data getData() {
        return data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public static final class Data {

        /**
         * No default is given, so the list stays null until it is set.
         */
        public java.util.List<Suggestion> suggestion;

        public final java.util.List<Suggestion> getSuggestion() {
            return suggestion;
        }

        public final void setSuggestion(java.util.List<Suggestion> suggestion) {
            this.suggestion = suggestion;
        }

        public static final class Suggestion {

            /**
             * Title and address start as empty strings, while city and city_id start as null, so
             * readers must handle both kinds of "missing".
             */
            public String title = "";
            public String address = "";
            /**
             * Both coordinates default to 0.0 when never set, so an unset position reads exactly
             * like a real point at 0/0.
             */
            public double lng;
            public double lat;
            public String city;
            public String city_id;

            public final String getTitle() {
                return title;
            }

            public final String getAddress() {
                return address;
            }

            public final double getLng() {
                return lng;
            }

            public final double getLat() {
                return lat;
            }

            public final String getCity() {
                return city;
            }

            public final String getCity_id() {
                return city_id;
            }

            public final void setTitle(String title) {
                this.title = title;
            }

            public final void setAddress(String address) {
                this.address = address;
            }

            public final void setLng(double lng) {
                this.lng = lng;
            }

            public final void setLat(double lat) {
                this.lat = lat;
            }

            public final void setCity(String city) {
                this.city = city;
            }

            public final void setCity_id(String city_id) {
                this.city_id = city_id;
            }
        }
    }
}
