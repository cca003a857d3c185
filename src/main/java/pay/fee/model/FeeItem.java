/*
 * Gson model for one fee line: fee_label, fee_value and fee_info map to label, value and info, and
 * children nests further FeeItem rows into a tree.
 */
package pay.fee.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeeItem {
    // 费用项
    @SerializedName("fee_label")
    public String label;
    // 费用值
    @SerializedName("fee_value")
    public String value;
    // info
    @SerializedName("fee_info")
    public String info;
    // children
    @SerializedName("children")
    public List<FeeItem> children;
}
