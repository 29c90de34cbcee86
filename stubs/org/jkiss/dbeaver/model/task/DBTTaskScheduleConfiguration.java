/*
 * Stand-in for the host application's schedule configuration, with the fields the schedule dialog
 * sets and reads.
 */
package org.jkiss.dbeaver.model.task;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DBTTaskScheduleConfiguration {

    public enum Frequency {
        ONE_TIME,
        MINUTELY,
        HOURLY,
        DAILY,
        WEEKLY,
        MONTHLY,
        EVENT
    }

    public Frequency frequency;
    public Date startTime;
    public int recurrence;
    public int repetitionInterval;
    public int executionMinute;
    public List<Short> days;
    public List<Short> months;
    public Map<String, Object> properties = new LinkedHashMap<>();

    public DBTTaskScheduleConfiguration() {
    }

    public DBTTaskScheduleConfiguration(DBTTaskScheduleConfiguration source) {
        this.frequency = source.frequency;
        this.startTime = source.startTime;
        this.recurrence = source.recurrence;
        this.repetitionInterval = source.repetitionInterval;
        this.executionMinute = source.executionMinute;
        this.days = source.days == null ? null : new ArrayList<>(source.days);
        this.months = source.months == null ? null : new ArrayList<>(source.months);
        this.properties.putAll(source.properties);
    }
}
