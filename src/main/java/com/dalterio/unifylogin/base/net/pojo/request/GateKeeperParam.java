/*
 * Request body holding only a cell on top of the BaseParam fields; setCell returns this for
 * chaining.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

public class GateKeeperParam extends BaseParam implements Serializable {

    public String cell;

    public GateKeeperParam(Context context, int scene) {
        super(context, scene);
    }

    public GateKeeperParam setCell(String cell) {
        this.cell = cell;
        return this;
    }
}
