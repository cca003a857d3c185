package com.telbelix.universal.base.http.model;

import com.google.gson.JsonElement;

/**
 * The pay server's envelope: {"errno": int, "errmsg": string, "data": {...}}.
 * data stays a JsonElement, so its toString() is the JSON text.
 */
public class BaseResponse {
    public int errno;
    public String errmsg;
    public JsonElement data;
}
