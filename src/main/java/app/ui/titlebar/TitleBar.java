/*
 * Title bar contract with setters for a left image, a center image, right text and center text.
 * Defaults supplies static helpers that fill omitted arguments, chosen by a bitmask, before
 * calling the matching interface method on the given bar.
 */
package app.ui.titlebar;

import android.graphics.drawable.Drawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface TitleBar {

  public void setLeftImage(Drawable d, Function0<Unit> cb, boolean enabled);

  public void setCenterImage(Drawable d, String text, boolean enabled);
  
  public void setRightText(String text, Function0<Unit> cb, boolean enabled);

  public void setCenterText(String text, boolean goneWhenEmpty);

  final class Defaults {

    /**
     * Bit 1 resets d to null, bit 2 resets cb to null, and bit 4 forces enabled to true; other
     * bits are ignored. Example: mask 5 passes null, the given cb, and true. A non-null handler
     * always throws instead.
     */
    public static void setLeftImage(TitleBar toolbar, Drawable d, Function0<Unit> cb, boolean enabled, 
        int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: setLeftImage");
      } else {
        if ((mask & 1) != 0) {
          d = null;
        }

        if ((mask & 2) != 0) {
          cb = null;
        }

        if ((mask & 4) != 0) {
          enabled = true;
        }

        toolbar.setLeftImage(d, cb, enabled);
      }
    }

    /**
     * Same mask scheme: bit 1 clears img, bit 2 clears desc, and bit 4 sets visibility to true.
     */
    public static void setCenterImage(TitleBar toolbar, Drawable img, String desc, boolean visibility,
        int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: setCenterImage");
      } else {
        if ((mask & 1) != 0) {
          img = null;
        }

        if ((mask & 2) != 0) {
          desc = null;
        }

        if ((mask & 4) != 0) {
          visibility = true;
        }

        toolbar.setCenterImage(img, desc, visibility);
      }
    }

    /**
     * Bits 1, 2 and 4 default desc, cb and enabled to null, null and true.
     */
    public static void setRightText(TitleBar toolbar, String desc, Function0<Unit> cb, boolean enabled,
        int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: setRightText");
      } else {
        if ((mask & 1) != 0) {
          desc = null;
        }

        if ((mask & 2) != 0) {
          cb = null;
        }

        if ((mask & 4) != 0) {
          enabled = true;
        }

        toolbar.setRightText(desc, cb, enabled);
      }
    }

    /**
     * Only two arguments can be defaulted: bit 1 clears desc and bit 2 sets goneWhenEmpty to true,
     * so mask 3 sends (null, true).
     */
    public static void setCenterText(TitleBar toolbar, String desc, boolean goneWhenEmpty, int mask,
        Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: setCenterText");
      } else {
        if ((mask & 1) != 0) {
          desc = null;
        }

        if ((mask & 2) != 0) {
          goneWhenEmpty = true;
        }

        toolbar.setCenterText(desc, goneWhenEmpty);
      }
    }
  }
}
