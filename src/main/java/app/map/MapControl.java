package app.map;

import com.dalterio.psnger.business.map.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MapControl {

    void moveTo(int offset, int bottomMargin);

    void changeMap(Location source, Location target, int mode, boolean animate);

    void drawRoute(Location carPosition, Location source, Location target);

    void setLocationListener(Function1<? super Location, Unit> listener);

    void refresh();


    public final class DefaultImpls {
        // Fills in the defaults of changeMap for the arguments flagged in mask.
        public static void changeMap(MapControl mapControl, Location source, Location target, int mode, boolean animate, int mask, Object handler) {
            // Any non-null handler is rejected before the mask is read.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: changeMap");
            }
            // Bit 2 defaults target to null and bit 8 defaults animate to false; source and mode
            // are always passed through, and other mask bits have no effect.
            if ((mask & 2) != 0) {
                target = null;
            }
            if ((mask & 8) != 0) {
                animate = false;
            }
            mapControl.changeMap(source, target, mode, animate);
        }
    }
}
