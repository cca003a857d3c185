/*
 * Request body with a ticket and a cell over the BaseParam fields.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

public class SimpleParam extends BaseParam implements Serializable {

    public String ticket;
    /**
     * Has no fluent setter, so it is assigned directly or left null.
     */
    public String cell;

    public SimpleParam(Context context, int scene) {
        super(context, scene);
    }

    public SimpleParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
