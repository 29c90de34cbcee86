/*
 * Stand-in for the host application's time zone settings: the user's zone is the JVM's default.
 */
package org.jkiss.dbeaver.registry.timezone;

import java.time.ZoneId;

public class TimezoneRegistry {

    public static String getUserDefaultTimezone() {
        return ZoneId.systemDefault().getId();
    }
}
