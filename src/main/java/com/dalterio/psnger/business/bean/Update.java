/*
 * Holds an update notice as strings: Update wraps a Data holder with a version and version code, a
 * download URL, the dialog title and message, two button labels and a force flag. Every value, the
 * flag and the code included, is kept as a string, so readers must parse anything they treat as a
 * boolean or a number.
 */
package com.dalterio.psnger.business.bean;

public final class Update extends Base {

    public Data data;

    public final Data getData() {
        return data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public static final class Data {
        public String is_force;
        public String ignore_btn;
        public String update_btn;
        public String update_msg;
        public String update_title;
        public String update_url;
        public String version;
        /**
         * Kept as text: compared as strings, "10" sorts before "9", so any numeric check has to
         * parse it first.
         */
        public String version_code;

        /**
         * Unlike the other fields, this pair is named is_force() and set_force(...) rather than
         * following the get/set pattern, so callers must use these exact names.
         */
        public final String is_force() {
            return is_force;
        }

        public final void set_force(String _is_force) {
            is_force = _is_force;
        }

        public final String getIgnore_btn() {
            return ignore_btn;
        }

        public final void setIgnore_btn(String ignoreBtn) {
            ignore_btn = ignoreBtn;
        }

        public final String getUpdate_btn() {
            return update_btn;
        }

        public final void setUpdate_btn(String updateBtn) {
            update_btn = updateBtn;
        }

        public final String getUpdate_msg() {
            return update_msg;
        }

        public final void setUpdate_msg(String updateMsg) {
            update_msg = updateMsg;
        }

        public final String getUpdate_title() {
            return update_title;
        }

        public final void setUpdate_title(String updateTitle) {
            update_title = updateTitle;
        }

        public final String getUpdate_url() {
            return update_url;
        }

        public final void setUpdate_url(String updateUrl) {
            update_url = updateUrl;
        }

        public final String getVersion() {
            return version;
        }

        public final void setVersion(String ver) {
            version = ver;
        }

        public final String getVersion_code() {
            return version_code;
        }

        public final void setVersion_code(String versionCode) {
            version_code = versionCode;
        }
    }
}
