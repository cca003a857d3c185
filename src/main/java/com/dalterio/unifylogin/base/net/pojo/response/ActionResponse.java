package com.dalterio.unifylogin.base.net.pojo.response;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Every field can be missing from the payload: the ints and the boolean then keep their defaults
 * and the references stay null.
 */
public class ActionResponse {
public static class Action implements Serializable {
    /**
     * action code
     */
    public int action;

    /**
     * config of action
     */
    public JSONObject config;

    /**
     * composition of this action
     */
    public List<Integer> composition;

    /**
     * Primitive, so an absent value reads as false and never as null.
     */
    public boolean skip;


}
}
