/*
 * Stand-in for the host application's record of a task's schedule in a scheduler.
 */
package org.jkiss.dbeaver.model.task;

public record DBTTaskScheduleInfo(DBTTask task, DBTTaskScheduleConfiguration configuration) {
}
