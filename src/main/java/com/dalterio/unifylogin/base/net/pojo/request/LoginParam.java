/*
 * Login request body that combines a cell and code with profile fields: email, name, last name and
 * id number. All are set through chaining setters on a BaseParam built from a Context and scene.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginParam extends BaseParam implements Serializable {

    public String code;
    /**
     * This is a primitive int, so it goes out as 0 when setCodeType is skipped.
     */
    @SerializedName("code_type")
    public int codeType;
    public String cell;
    public String email;
    public String name;
    /**
     * The field is named idNum but its Gson key is id_no; setIdNum writes here.
     */
    @SerializedName("id_no")
    public String idNum;
    /**
     * Sent as last_name, the same key SetEmailParam uses for its lastName.
     */
    @SerializedName("last_name")
    public String lastName;

    public LoginParam(Context context, int scene) {
        super(context, scene);
    }

    public LoginParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public LoginParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public LoginParam setCode(String code) {
        this.code = code;
        return this;
    }

    public LoginParam setEmail(String email) {
        this.email = email;
        return this;
    }

    public LoginParam setIdNum(String idNum) {
        this.idNum = idNum;
        return this;
    }

    public LoginParam setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public LoginParam setName(String name) {
        this.name = name;
        return this;
    }
}
