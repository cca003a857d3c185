/*
 * Holds one country's phone-number rules from a country list answer, kept in public fields; the
 * rule is Serializable, so it can be passed along whole.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import java.io.Serializable;

public class CountryListResponse {
public static class CountryRule implements Serializable {
    public String name;
    public String calling_code;
    public int country_id;
    public String area;
    public String format;
    public String[] prefixes;
    public String letter;
    public int max_len;
    public String flag_url;

    /**
     * Sets six of the nine fields; prefixes and letter stay null and max_len stays 0 until they
     * are assigned directly.
     */
    public CountryRule(String name, String calling_code, int country_id, String area, String format, String flag_url) {
        this.name = name;
        this.calling_code = calling_code;
        this.country_id = country_id;
        this.area = area;
        this.format = format;
        this.flag_url = flag_url;
    }
}
}
