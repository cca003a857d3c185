/*
 * Driver safety tool entry filled by Gson: an item id, a title and its color, status text with its
 * text and background colors, a flag for showing the status, and a nested DrvClickBean subtitle.
 * equals and hashCode both use all eight fields.
 */
package com.dalterio.sdk.safetyguard.net.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class DrvToolsBean implements Serializable {

    @SerializedName("id")
    public int id;                                  // 安全项ID
    @SerializedName("title")
    public String title;                            // 标题文案
    @SerializedName("title_color")
    public String titleColor;                       // 标题文案色值
    @SerializedName("status_desc")
    public String statusDesc;                       // 状态文案
    @SerializedName("status_desc_color")
    public String statusDescColor;                  // 状态色值
    @SerializedName("status_bg_color")
    public String statusBgColor;                    // 状态背景色值
    @SerializedName("show_status_desc")
    public boolean showStatusDesc;                  // 是否显示状态文案
    @SerializedName("sub_title")
    public DrvClickBean subTitle;                   // 二级描述

    @Override
    public boolean equals(Object target) {
        if (target instanceof DrvToolsBean) {
            DrvToolsBean item = (DrvToolsBean) target;
            // subTitle is compared through DrvClickBean.equals, so two entries whose subtitles
            // hold the same values are equal even when the subtitle objects differ.
            return Arrays.equals(new Object[]{id, title, titleColor, statusDesc, statusDescColor, statusBgColor,
                    showStatusDesc, subTitle}, new Object[]{item.id, item.title, item.titleColor, item.statusDesc,
                    item.statusDescColor, item.statusBgColor, item.showStatusDesc, item.subTitle});
        }
        // Non-DrvToolsBean targets and null fall back to the identity check, which returns false.
        return super.equals(target);
    }

    @Override
    public int hashCode() {
        // Includes subTitle's field-based hash code, which keeps this hash consistent with equals.
        return Arrays.hashCode(new Object[]{id, title, titleColor, statusDesc, statusDescColor, statusBgColor,
                showStatusDesc, subTitle});
    }
}
