package app.map;

import com.dalterio.psnger.business.map.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MapControl {

    void moveTo(int code, int color);

    void changeMap(Location location, Location location2, int type, boolean flag);

    void drawRoute(Location start, Location stop3, Location stop2);

    void setLocationListener(Function1<? super Location, Unit> listener);

    void refresh();


    public final class DefaultImpls {
        // Fills in the defaults of changeMap for the arguments flagged in mask.
        public static void changeMap(MapControl mapControl, Location location, Location location2, int type, boolean flag, int mask, Object handler) {
            // Any non-null handler is rejected before the mask is read.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: changeMap");
            }
            // Bit 2 defaults location2 to null and bit 8 defaults flag to false; location and type
            // are always passed through, and other mask bits have no effect.
            if ((mask & 2) != 0) {
                location2 = null;
            }
            if ((mask & 8) != 0) {
                flag = false;
            }
            mapControl.changeMap(location, location2, type, flag);
        }
    }
}
