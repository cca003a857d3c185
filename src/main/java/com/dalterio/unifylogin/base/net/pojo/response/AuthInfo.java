/*
 * Holds a user's cell, email and name for Gson; the JSON keys first_name and last_name map to
 * camel-case fields, and each getter returns its field, null when the key was absent.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * authinfo
 */
public class AuthInfo implements Serializable {
    public String cell;
    public String email;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;

    public String getCell() {
        return cell;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
