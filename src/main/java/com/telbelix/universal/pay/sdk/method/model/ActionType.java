/*
 * An action with a numeric type, a display name and a URL, each bound by Gson to the JSON key of
 * the same name.
 */
package com.telbelix.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionType implements Serializable {
    @SerializedName("type") public int type;
    @SerializedName("name") public String name;
    @SerializedName("url") public String url;
}
