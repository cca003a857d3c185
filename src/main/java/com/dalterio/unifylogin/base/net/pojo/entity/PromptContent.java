/*
 * Serializable mutable holder for one prompt entry: an int type, a message and a tag. Chaining
 * setters return this, and plain getters read the values back.
 */
package com.dalterio.unifylogin.base.net.pojo.entity;

import java.io.Serializable;

public class PromptContent implements Serializable {

    /**
     * Stays 0 until setType is called.
     */
    public int type;
    public String msg;
    public String tag;

    public PromptContent setType(int type) {
        this.type = type;
        return this;
    }

    public PromptContent setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public PromptContent setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }
}
