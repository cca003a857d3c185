package com.telbelix.universal.pay.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What a pay page shows. The pay server's getPayInfo and changePayInfo answer with this shape as
 * their data.
 */
public class UniversalViewModel implements Serializable {
    @SerializedName("title") public String title;
    @SerializedName("title_detail") public String titleDetail;
    @SerializedName("sub_title") public String subTitle;
    @SerializedName("show_pay_fee") public String mShowPayFee;
    @SerializedName("total_fee_list") public List<TotalFeeItem> mTotalFeeList;
    @SerializedName("pay_channels") public List<UniversalPayItemModel> paychannelsModel;
    @SerializedName("pay_button") public PayButtonState mPayModel;
    @SerializedName("jump_list") public List<JumpItem> mJumplistModel;
    /** agreement_link: the prepay protocol page */
    @SerializedName("extra") public HashMap<String, Object> extra;

    /**
     * The channels a page lists: every non-null one, in order.
     */
    public static List<UniversalPayItemModel> getVisibleChannels(List<UniversalPayItemModel> channels) {
        if (channels == null) {
            return null;
        }
        List<UniversalPayItemModel> visible = new ArrayList<>();
        for (UniversalPayItemModel item : channels) {
            if (item != null) {
                visible.add(item);
            }
        }
        return visible;
    }

    public static class TotalFeeItem implements Serializable {
        @SerializedName("label") public String label;
        @SerializedName("label_info") public String labelInfo;
        @SerializedName("value") public String value;
        @SerializedName("desc") public String desc;
        /** 2 highlighted, 3 grey, 4 dark label with highlighted value */
        @SerializedName("style") public int style;
        /** the detail page's URL; empty for a row without details */
        @SerializedName("detail_title") public String detailTitle;
        @SerializedName("detail_type") public int detailType;
        @SerializedName("detail_id") public int detailId;
    }

    public static class JumpItem implements Serializable {
        @SerializedName("name") public String name;
        /** the URL the row opens */
        @SerializedName("title") public String title;
        /** drawable id of the row's icon, 0 for none */
        @SerializedName("icon_type") public int iconType;
    }

    public static class PayButtonState implements Serializable {
        /** 1 ready, 2 disabled, 3 paying */
        @SerializedName("state") public int state;
        @SerializedName("text") public String text;
    }
}
