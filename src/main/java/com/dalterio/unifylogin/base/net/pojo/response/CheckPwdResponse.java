/*
 * Password-check response adding an integer status to the shared base fields.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

public class CheckPwdResponse extends BaseResponse {
    /**
     * status code
     */
    public int status;
}
