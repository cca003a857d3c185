/*
 * Holds startup information. Data groups an AboutUs block of three link strings, a KefuInfo block
 * with one phone string, a BrandInfo block with a name and icon, and one bill-printing link held
 * directly on Data. The three nested blocks are separate objects, and any of them may be null
 * while the others are set, so each needs its own check.
 */
package com.dalterio.psnger.business.bean;

/**
 * 初始化信息
 */
public final class InitInfo extends Base {

    /**
     * The top-level holder. Null means no Data is present, so reading any block needs data checked
     * first.
     */
    public Data data;

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public static final class Data {

        public AboutUs about_us;
        public KefuInfo kefu_info;
        /**
         * The only link held directly on Data; the other links sit inside AboutUs.
         */
        public String print_bill_url;
        public BrandInfo brand_info;

        public final AboutUs getAbout_us() {
            return this.about_us;
        }

        public final void setAbout_us(AboutUs about_us) {
            this.about_us = about_us;
        }

        public final KefuInfo getKefu_info() {
            return this.kefu_info;
        }

        public final void setKefu_info(KefuInfo kefu_info) {
            this.kefu_info = kefu_info;
        }

        public final String getPrint_bill_url() {
            return this.print_bill_url;
        }

        public final void setPrint_bill_url(String print_bill_url) {
            this.print_bill_url = print_bill_url;
        }

        public final BrandInfo getBrand_info() {
            return this.brand_info;
        }

        public final void setBrand_info(BrandInfo brand_info) {
            this.brand_info = brand_info;
        }

        /**
         * Three link strings, each may be null on its own. Nothing here checks that they are
         * well-formed URLs.
         */
        public static final class AboutUs {

            public String license_url;
            public String legal_terms_url;
            public String version_url;

            public final String getLicense_url() {
                return this.license_url;
            }

            public final void setLicense_url(String license_url) {
                this.license_url = license_url;
            }

            public final String getLegal_terms_url() {
                return this.legal_terms_url;
            }

            public final void setLegal_terms_url(String legal_terms_url) {
                this.legal_terms_url = legal_terms_url;
            }

            public final String getVersion_url() {
                return this.version_url;
            }

            public final void setVersion_url(String version_url) {
                this.version_url = version_url;
            }
        }

        /**
         * A single phone string. It is kept as text, so leading zeros and symbols survive
         * unchanged.
         */
        public static final class KefuInfo {

            public String phone;

            public final String getPhone() {
                return this.phone;
            }

            public final void setPhone(String phone) {
                this.phone = phone;
            }
        }

        /**
         * Brand name and icon. The icon is a plain string with no format enforced here.
         */
        public static final class BrandInfo {

            public String name;
            public String icon;

            public final String getName() {
                return this.name;
            }

            public final void setName(String name) {
                this.name = name;
            }

            public final String getIcon() {
                return this.icon;
            }

            public final void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
