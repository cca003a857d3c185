/*
 * Request body for setting a new password for a cell, authorized by a ticket. Unlike
 * ResetPasswordParam, it has no field for the current password.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetPasswordParam extends BaseParam implements Serializable {

    public String cell;
    /**
     * Serialized as new_password through the annotation.
     */
    @SerializedName("new_password")
    public String newPassword;
    public String ticket;

    public SetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public SetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SetPasswordParam setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public SetPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
