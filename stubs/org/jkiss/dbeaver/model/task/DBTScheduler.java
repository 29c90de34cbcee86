/*
 * Stand-in for the host application's scheduler interface, as the schedule handlers and dialog
 * call it.
 */
package org.jkiss.dbeaver.model.task;

import java.util.List;

import org.jkiss.dbeaver.DBException;

public interface DBTScheduler {

    enum RecurrenceType {
        Cron,
        Interval
    }

    String getSchedulerName();

    RecurrenceType getRecurrenceType();

    boolean supportsFeature(String feature);

    /**
     * Adds to messages the warnings the user should see; false when the task can't be scheduled.
     */
    boolean canSchedule(DBTTask task, List<String> messages) throws DBException;

    boolean setTaskSchedule(DBTTask task, DBTTaskScheduleConfiguration configuration) throws DBException;

    DBTTaskScheduleConfiguration getScheduledTaskConfiguration(DBTTask task) throws DBException;

    DBTTaskScheduleInfo getScheduledTaskInfo(DBTTask task) throws DBException;

    void removeTaskSchedule(DBTTask task, DBTTaskScheduleInfo scheduleInfo) throws DBException;

    DBTSchedulerExternalSettings openSchedulerSettings() throws DBException;
}
