/*
 * Carries the driver dashboard's tool list on top of the shared dashboard response, and defines
 * equality and hashing by that list alone, so two responses with equal tools compare equal even if
 * inherited fields differ.
 */
package com.dalterio.sdk.safetyguard.net.driver.respone;

import com.dalterio.sdk.safetyguard.net.BaseDashBoardResponse;
import com.dalterio.sdk.safetyguard.net.driver.bean.DrvToolsBean;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class DrvDashboardResponse extends BaseDashBoardResponse {

    // 工具栏和方式
    public List<DrvToolsBean> tools;

    @Override
    public boolean equals(Object obj) {
        // Two driver responses are equal when their tool lists are equal; Objects.equals also
        // treats two null lists as equal.
        if (obj instanceof DrvDashboardResponse) {
            DrvDashboardResponse temp = (DrvDashboardResponse) obj;
            return Objects.equals(tools, temp.tools);
        }
        // Any other type falls through to the inherited equality.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{tools});
    }
}
