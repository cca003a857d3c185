/*
 * A sub-channel entry parsed by Gson. card_status and status_desc lack @SerializedName and are
 * matched by their field names.
 */
package com.telbelix.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubChannel implements Serializable {
    @SerializedName("sub_id")public String sub_id;
    public int card_status;
    @SerializedName("sub_icon")public String sub_icon;
    @SerializedName("sub_name")public String sub_name;
    public String status_desc;
}
