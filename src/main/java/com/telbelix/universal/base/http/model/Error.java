package com.telbelix.universal.base.http.model;

/**
 * An error of the pay server or of the pay flow: a code and a message.
 */
public class Error {
    public int code;
    public String msg;

    public Error(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
