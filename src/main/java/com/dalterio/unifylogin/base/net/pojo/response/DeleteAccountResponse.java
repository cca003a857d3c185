/*
 * Parsed answer of the delete-account request: a subtitle and a warning, the contents that
 * deletion removes, and the contents that prevent it, each a list of typed messages.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the delete-account request: what deleting removes, or why it cannot be deleted.
 */
public class DeleteAccountResponse extends BaseResponse {
    public Data data;

    /** Never null: a missing data object reads as an empty one. */
    public Data getData() {
        // On the first call with no data, an empty Data is stored, so later calls return that same
        // instance. Its strings and both lists can still be null.
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    public static class Data implements Serializable {
        @SerializedName("sub_title")
        public String subTitle;
        public String warning;
        @SerializedName("delete_contents")
        public List<DeleteContent> deleteContents;
        @SerializedName("error_contents")
        public List<DeleteContent> errorContents;

        public String getSubTitle() {
            return subTitle;
        }

        public String getWarning() {
            return warning;
        }

        public List<DeleteContent> getDeleteContents() {
            return deleteContents;
        }

        public List<DeleteContent> getErrorContents() {
            return errorContents;
        }
    }

    /**
     * One entry of either list: an int type, a message and a tag, any of which may be absent from
     * the payload and then reads 0 or null.
     */
    public static class DeleteContent implements Serializable {
        public int type;
        public String msg;
        public String tag;

        public int getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public String getTag() {
            return tag;
        }
    }
}
