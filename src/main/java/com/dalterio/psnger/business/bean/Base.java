/*
 * Carries an error number and message. Every bean in this package except Push extends it, so each
 * response exposes the same error pair.
 */
package com.dalterio.psnger.business.bean;

public class Base {
    
    /**
     * Boxed, so it stays null when unset, and unboxing it to an int throws NullPointerException.
     */
    public Integer errno;
    
    public String errmsg;
    
    public final Integer getErrno() {
        return this.errno;
    }
    
    public final void setErrno(Integer errno) {
        this.errno = errno;
    }
    
    public final String getErrmsg() {
        return this.errmsg;
    }
    
    public final void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
