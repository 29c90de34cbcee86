/*
 * Stand-in for the scheduler plug-in that the host hands in through TaskRegistry. It keeps each
 * task's schedule in memory, as a copy of the configuration it was given.
 */
package org.jkiss.dbeaver.registry.task;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.task.DBTScheduler;
import org.jkiss.dbeaver.model.task.DBTSchedulerExternalSettings;
import org.jkiss.dbeaver.model.task.DBTTask;
import org.jkiss.dbeaver.model.task.DBTTaskScheduleConfiguration;
import org.jkiss.dbeaver.model.task.DBTTaskScheduleInfo;

public class MemoryScheduler implements DBTScheduler {

    private final String name;
    private final RecurrenceType recurrenceType;
    private final Set<String> features;
    private final Map<DBTTask, DBTTaskScheduleInfo> schedules = new LinkedHashMap<>();

    public MemoryScheduler(String name, RecurrenceType recurrenceType, String... features) {
        this.name = name;
        this.recurrenceType = recurrenceType;
        this.features = Set.of(features);
    }

    @Override
    public String getSchedulerName() {
        return name;
    }

    @Override
    public RecurrenceType getRecurrenceType() {
        return recurrenceType;
    }

    @Override
    public boolean supportsFeature(String feature) {
        return features.contains(feature);
    }

    @Override
    public boolean canSchedule(DBTTask task, List<String> messages) throws DBException {
        if (schedules.containsKey(task)) {
            messages.add("Task '" + task.getName() + "' is already scheduled: its schedule will be replaced");
        }
        return true;
    }

    @Override
    public boolean setTaskSchedule(DBTTask task, DBTTaskScheduleConfiguration configuration) throws DBException {
        schedules.put(task, new DBTTaskScheduleInfo(task, new DBTTaskScheduleConfiguration(configuration)));
        return true;
    }

    @Override
    public DBTTaskScheduleConfiguration getScheduledTaskConfiguration(DBTTask task) throws DBException {
        DBTTaskScheduleInfo info = schedules.get(task);
        return info == null ? null : new DBTTaskScheduleConfiguration(info.configuration());
    }

    @Override
    public DBTTaskScheduleInfo getScheduledTaskInfo(DBTTask task) throws DBException {
        return schedules.get(task);
    }

    @Override
    public void removeTaskSchedule(DBTTask task, DBTTaskScheduleInfo scheduleInfo) throws DBException {
        if (schedules.remove(task) == null) {
            throw new DBException("Task '" + task.getName() + "' has no schedule");
        }
    }

    @Override
    public DBTSchedulerExternalSettings openSchedulerSettings() throws DBException {
        String details = schedules.values().stream().map(MemoryScheduler::describe).collect(Collectors.joining("\n"));
        return () -> details;
    }

    private static String describe(DBTTaskScheduleInfo info) {
        DBTTaskScheduleConfiguration conf = info.configuration();
        return info.task().getName() + ": " + conf.frequency + " from " + conf.startTime +
            ", every " + conf.recurrence + ", at minute " + conf.executionMinute +
            ", days " + conf.days + ", months " + conf.months + ", properties " + conf.properties;
    }
}
