/*
 * Flags a click as a repeat when it comes within debounceInterval milliseconds of the last
 * accepted click. The time is kept in static state shared by every caller.
 */
package app.ui.util;

public class ClickThrottle {

    public static long debounceInterval = 400;

    public static long lastClickTime;

    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        // Example: last accepted at 1000 and now 1300 gives a gap of 300, which is a repeat, and
        // 1000 is kept. At 1500 the gap is 500, so 1500 is recorded. A zero or negative gap counts
        // as a new click.
        if (0 < timeDiff && timeDiff < debounceInterval) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
