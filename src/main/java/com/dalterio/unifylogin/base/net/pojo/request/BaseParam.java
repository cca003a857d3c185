/*
 * Builds the common part of every login request body: the scene number given by the caller, plus
 * host and location values copied from the current CountryInfo when the object is constructed.
 */
package com.dalterio.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.country.info.CountryInfo;
import app.country.CountryManager;

/**
 * What every login request carries: the scene number, and the common values of the host and the
 * user's country (read at construction).
 */
public class BaseParam implements Serializable {
    public int scene;
    @SerializedName("app_id")
    public int appId;
    @SerializedName("country_id")
    public int countryId;
    @SerializedName("calling_code")
    public String callingCode;
    public String area;
    public String lang;
    public double lat;
    public double lng;
    @SerializedName("city_code")
    public int cityCode;
    @SerializedName("map_type")
    public String mapType;

    public BaseParam(Context context, int scene) {
        this.scene = scene;
        CountryInfo info = CountryManager.getCurrentCountry();
        // With no current country, every country-derived field keeps its default: 0 for the ints,
        // 0.0 for lat and lng, and null for the strings.
        if (info != null) {
            appId = info.getFlavor();
            countryId = info.getCountryId();
            callingCode = info.getCallingCode();
            area = info.getArea();
            lang = info.getLanguage();
            lat = info.getLatitude();
            lng = info.getLongitude();
            cityCode = info.getCode();
            mapType = info.getName();
        }
    }
}
