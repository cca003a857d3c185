package app.location;

import android.content.Context;

/**
 * The login SDK's location: the position itself comes from the host's GeoInfo; this keeps the
 * application context it runs in.
 */
public class LocationService {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }
}
