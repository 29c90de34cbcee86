/*
 * Stand-in for the host application's common helpers.
 */
package org.jkiss.utils;

import java.util.Collection;

public class CommonUtils {

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * First letter upper case, the rest lower case: ONE_TIME gives One_time.
     */
    public static String toCamelCase(String value) {
        return value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
    }

    public static int toInt(String value) {
        return Integer.parseInt(value.trim());
    }
}
