/*
 * Driver-side clickable item filled by Gson: a visibility flag, a title and its color, an icon, a
 * link with its link type, and a function key used for event tracking. equals and hashCode both
 * use all seven fields in the same order.
 */
package com.dalterio.sdk.safetyguard.net.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class DrvClickBean implements Serializable {
    @SerializedName("is_show")
    public boolean isShow;                  // 是否显示
    @SerializedName("title")
    public String title;                    // 文案
    @SerializedName("title_color")
    public String titleColor;              // 文案色值
    @SerializedName("icon")
    public String icon;                     // icon地址
    @SerializedName("link")
    public String link;                     // 跳转连接地址
    @SerializedName("link_type")
    public int linkType;                    // 跳转方式类型
    @SerializedName("function_key")
    public String functionKey;              // 埋点功能id
    
    @Override
    public boolean equals(Object target) {
        if (target instanceof DrvClickBean) {
            DrvClickBean item = (DrvClickBean) target;
            // Boxing the fields into arrays lets Arrays.equals compare them pairwise with
            // null-safe equals, so two beans whose titles are both null still count as equal.
            return Arrays.equals(new Object[]{isShow, title, titleColor, icon, link, linkType, functionKey},
                    new Object[]{item.isShow, item.title, item.titleColor, item.icon, item.link, item.linkType, item.functionKey});
        }
        // Any other type or null gives false, since Object.equals compares identity.
        return super.equals(target);
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal beans always get equal hash codes.
        return Arrays.hashCode(new Object[]{isShow, title, titleColor, icon, link, linkType, functionKey});
    }
}
