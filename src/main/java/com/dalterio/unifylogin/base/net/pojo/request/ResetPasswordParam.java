/*
 * Reset-password request body holding the cell, a ticket, the current password and the new one.
 * Each is set by a setter that returns this.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResetPasswordParam extends BaseParam implements Serializable {

    public String password;
    public String cell;
    /**
     * Sent as new_password, while password keeps its field name as the key, so the old and new
     * values travel under distinct keys.
     */
    @SerializedName("new_password")
    public String newPassword;
    public String ticket;

    public ResetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public ResetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ResetPasswordParam setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public ResetPasswordParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public ResetPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
