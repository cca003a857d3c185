package com.telbelix.universal.pay.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One pay method (channel) of the pay page, as the pay server sends it in pay_channels.
 */
public class UniversalPayItemModel implements Serializable {
    /** channel id: 127 WeChat, 128 Alipay, 118 balance... */
    @SerializedName("channel_id") public int id;
    @SerializedName("name") public String name;
    @SerializedName("value") public String value;
    @SerializedName("desc_first_line") public String descFirstLine;
    @SerializedName("desc_second_line") public String descSecondLine;
    @SerializedName("market_desc") public String marketDesc;
    @SerializedName("icon_url") public String iconURL;
    @SerializedName("url") public String url;
    @SerializedName("is_hidden") public boolean isHidden;
    @SerializedName("can_cancel") public boolean canCancel;
    /** 0 disabled, 1 checked, 2 unchecked, 3 link, 4 fixed, 5 loading */
    @SerializedName("state") public int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * What a tap does: 1 deselect (the item is checked), 2 select (unchecked), 3 open its link;
     * 0 nothing.
     */
    public int getAction() {
        return state == 1 || state == 2 || state == 3 ? state : 0;
    }
}
