/*
 * Fields shared by every response; errno stays -1 unless JSON supplies one.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public int errno = -1;
    public String errmsg;
    public String text;
}
