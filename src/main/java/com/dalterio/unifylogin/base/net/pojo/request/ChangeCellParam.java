/*
 * Request body for moving an account from one phone cell to another. It carries the current cell
 * with its code and code type, the new cell with its own code and code type, and a token. Each
 * setter returns this, so all of them can be chained after the constructor.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeCellParam extends BaseParam implements Serializable {

    /**
     * This is an int, so it is 0 when setCodeType is not called; Gson sends it as code_type.
     */
    @SerializedName("code_type")
    public int codeType;
    public String cell;
    /**
     * Defaults to 0 like codeType and is sent as new_code_type.
     */
    @SerializedName("new_code_type")
    public int newCodeType;
    public String code;
    @SerializedName("new_cell")
    public String newCell;
    @SerializedName("new_code")
    public String newCode;
    public String token;

    public ChangeCellParam(Context context, int scene) {
        super(context, scene);
    }

    public ChangeCellParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public ChangeCellParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ChangeCellParam setNewCodeType(int newCodeType) {
        this.newCodeType = newCodeType;
        return this;
    }

    public ChangeCellParam setCode(String code) {
        this.code = code;
        return this;
    }

    public ChangeCellParam setNewCell(String newCell) {
        this.newCell = newCell;
        return this;
    }

    public ChangeCellParam setNewCode(String newCode) {
        this.newCode = newCode;
        return this;
    }

    public ChangeCellParam setToken(String token) {
        this.token = token;
        return this;
    }
}
