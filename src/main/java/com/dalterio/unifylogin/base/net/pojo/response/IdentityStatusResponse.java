/*
 * Identity-status response adding a single integer status to the base fields.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

public class IdentityStatusResponse extends BaseResponse{
    public int status;
}
