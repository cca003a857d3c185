/*
 * A response that adds a title and a tip text to the inherited error pair. Both are plain strings
 * and stay null until set.
 */
package com.dalterio.psnger.business.bean;

public final class CancelTrip extends Base {

    public String showTips;
    public String showTitle;

    public final String getShowTips() {
        return this.showTips;
    }

    public final void setShowTips(String showTips) {
        this.showTips = showTips;
    }

    public final String getShowTitle() {
        return this.showTitle;
    }

    public final void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }
}
