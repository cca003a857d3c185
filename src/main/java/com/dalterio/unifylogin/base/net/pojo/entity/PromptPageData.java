/*
 * Serializable view of a prompt page: three title lines, button text and an ordered list of
 * PromptContent entries. The fields are public and this class has no setters, so they are assigned
 * directly.
 */
package com.dalterio.unifylogin.base.net.pojo.entity;

import java.io.Serializable;
import java.util.List;

public class PromptPageData implements Serializable {

    public String title;
    public String subTitle;
    public String subSecondTitle;
    public String btnStr;
    public List<PromptContent> contents;

    public String getBtnStr() {
        return btnStr;
    }

    /**
     * Returns this same list rather than a copy, and null until contents is assigned.
     */
    public List<PromptContent> getContents() {
        return contents;
    }

    public String getSubSecondTitle() {
        return subSecondTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
}
