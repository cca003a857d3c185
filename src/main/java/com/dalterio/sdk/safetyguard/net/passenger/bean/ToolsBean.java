/*
 * Describes one dashboard tool entry that Gson fills from JSON keys such as status_desc and
 * link_type. Equality and hashing cover id, showDesc, title, statusDesc, link and linkType, so two
 * entries that differ only in functionKey count as equal and share a hash.
 */
package com.dalterio.sdk.safetyguard.net.passenger.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class ToolsBean implements Serializable {


    // 内容编码
    @SerializedName("id")
    public int id;

    // 内容
    @SerializedName("title")
    public String title;

    // 内容状态
    @SerializedName("status_desc")
    public String statusDesc;


    // 跳转类型
    @SerializedName("link_type")
    public int linkType;

    // 跳转链接
    @SerializedName("link")
    public String link;

    // 图片或文案
    @SerializedName("show_desc")
    public boolean showDesc;

    //工具类型
    @SerializedName("function_key")
    public String functionKey;

    /**
     * Equality compares the same fields the hash uses.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ToolsBean) {
            ToolsBean temp = (ToolsBean) obj;
            // The int and boolean fields are boxed into the arrays, so Arrays.equals compares them
            // by value, and null strings on both sides match; e.g. two entries with id 3, title
            // null and all other fields the same are equal.
            return Arrays.equals(new Object[]{id, showDesc, title, statusDesc, link, linkType},
                    new Object[]{temp.id, temp.showDesc, temp.title, temp.statusDesc, temp.link, temp.linkType});
        }
        // ToolsBean has no declared superclass, so this is Object.equals, which returns false for
        // null or any non-ToolsBean argument.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Field order must stay the same as in equals, or objects that are equal could hash
        // differently.
        return Arrays.hashCode(new Object[]{id, showDesc, title, statusDesc, link, linkType});
    }


    @Override
    public String toString() {
        return "ToolsBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", statusDesc='" + statusDesc + '\'' +
                ", linkType=" + linkType +
                ", link='" + link + '\'' +
                ", showDesc=" + showDesc +
                ", functionKey='" + functionKey + '\'' +
                '}';
    }
}
