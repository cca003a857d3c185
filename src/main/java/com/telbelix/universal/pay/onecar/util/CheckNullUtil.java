/*
 * Static helpers: checkArrayEmpty returns true for a null or empty argument array or any null
 * element, and checkListEmpty returns true for a null or empty list.
 */
package com.telbelix.universal.pay.onecar.util;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CheckNullUtil {
    public static boolean checkArrayEmpty(Object... args) {
        if (args == null || args.length == 0) {
            return true;
        }

        for (Object arg : args) {
            if (arg == null) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkListEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
