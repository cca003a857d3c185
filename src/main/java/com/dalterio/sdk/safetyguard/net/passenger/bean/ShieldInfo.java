/*
 * Holds one shield entry from the passenger dashboard: its id, text, icon address and click
 * target. Gson fills it, and the object is Serializable so it can travel in a Bundle or Intent.
 */
package com.dalterio.sdk.safetyguard.net.passenger.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShieldInfo implements Serializable {

    public int id;

    // 内容文案
    public String content;

    // 内容icon
    public String icon;

    // 点击跳转的链接
    @SerializedName("click_detail")
    public String clickDetail;

    @Override
    public String toString() {
        // The id is left out of this text.
        return "ShieldInfo{" +
                "content='" + content + '\'' +
                ", icon='" + icon + '\'' +
                ", clickDetail='" + clickDetail + '\'' +
                '}';
    }
}
