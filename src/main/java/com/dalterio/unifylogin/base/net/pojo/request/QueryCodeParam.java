/*
 * Request body with a cell and an int code type.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

public class QueryCodeParam extends BaseParam implements Serializable {

    public String cell;
    /**
     * The field is named in snake_case itself, so it serializes as code_type without an
     * annotation. setCodeType writes it, and it is 0 otherwise.
     */
    public int code_type;

    public QueryCodeParam(Context context, int scene) {
        super(context, scene);
    }

    public QueryCodeParam setCodeType(int codeType) {
        code_type = codeType;
        return this;
    }

    public QueryCodeParam setCell(String cell) {
        this.cell = cell;
        return this;
    }
}
