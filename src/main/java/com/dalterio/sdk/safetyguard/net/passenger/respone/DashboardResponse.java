/*
 * Carries the passenger dashboard's tool list alongside the inherited shieldInfos. Equality and
 * hashing look only at the tool list, while toString also prints the shield entries.
 */
package com.dalterio.sdk.safetyguard.net.passenger.respone;

import com.dalterio.sdk.safetyguard.net.BaseDashBoardResponse;
import com.dalterio.sdk.safetyguard.net.passenger.bean.ToolsBean;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class DashboardResponse extends BaseDashBoardResponse {

    // 工具栏和方式
    public List<ToolsBean> tools;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DashboardResponse) {
            DashboardResponse temp = (DashboardResponse) obj;
            // The list comparison calls ToolsBean.equals on each element in order, so functionKey
            // differences are ignored and reordering the tools makes the responses unequal.
            return Objects.equals(tools, temp.tools);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{tools});
    }

    @Override
    public String toString() {
        // shieldInfos is not declared here; it comes from BaseDashBoardResponse.
        return "DashboardResponse{" +
                "tools=" + tools +
                ", shieldInfos=" + shieldInfos +
                '}';
    }
}
