/*
 * Serializable base for dashboard responses, carrying the shield info list that Gson reads from
 * the "shield_info" JSON field.
 */
package com.dalterio.sdk.safetyguard.net;

import com.google.gson.annotations.SerializedName;

import com.dalterio.sdk.safetyguard.net.passenger.bean.ShieldInfo;

import java.io.Serializable;
import java.util.List;

public class BaseDashBoardResponse implements Serializable {
    @SerializedName(value = "shield_info")
    public List<ShieldInfo> shieldInfos;
}
