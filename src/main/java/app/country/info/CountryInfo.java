package app.country.info;

import android.content.Context;

/**
 * Where the user is and what the app is: the common values every login request carries.
 */
public interface CountryInfo {
    double getLatitude();

    double getLongitude();

    String getTitle(Context context);

    int getCode();

    int getType(Context context);

    String getName();

    int getCountryId();

    int getFlavor();

    String getArea();

    String getLanguage();

    String getCallingCode();

    int getTimeout();
}
