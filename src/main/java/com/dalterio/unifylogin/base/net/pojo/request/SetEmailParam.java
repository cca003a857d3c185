/*
 * Request body that sets an email under a ticket, with an optional promo code and first and last
 * name. Unlike most sibling params it does not declare Serializable itself, and each setter
 * returns this for chaining.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class SetEmailParam extends BaseParam {

    public String ticket;
    /**
     * The annotations map these camelCase fields to the snake_case keys new_email, promo_code,
     * first_name and last_name.
     */
    @SerializedName("new_email")
    public String newEmail;
    @SerializedName("promo_code")
    public String promoCode;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;

    public SetEmailParam(Context context, int scene) {
        super(context, scene);
    }

    public SetEmailParam setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public SetEmailParam setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public SetEmailParam setNewEmail(String newEmail) {
        this.newEmail = newEmail;
        return this;
    }

    public SetEmailParam setPromoCode(String promoCode) {
        this.promoCode = promoCode;
        return this;
    }

    public SetEmailParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
