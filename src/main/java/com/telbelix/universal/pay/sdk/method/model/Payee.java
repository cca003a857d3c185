/*
 * A payee record whose only field is the name from JSON key "name".
 */
package com.telbelix.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payee implements Serializable {
    @SerializedName("name") public String name;
}
