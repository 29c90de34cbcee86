/*
 * Schedules, edits, removes and lists a task's schedule through the four handlers, then checks
 * what the in-memory scheduler holds and what the notification dialog said.
 */
package com.renritor.ee.sched.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.jkiss.dbeaver.model.task.DBTTaskScheduleConfiguration;
import org.jkiss.dbeaver.model.task.DBTTaskScheduleConfiguration.Frequency;
import org.junit.jupiter.api.Test;

class ScheduleJobsTest extends HandlerTestBase {

    /**
     * Stores a weekly schedule straight in the scheduler, without the dialog, so that edit, remove
     * and settings have one to work on.
     */
    private void scheduleWeekly(Short... days) throws Exception {
        DBTTaskScheduleConfiguration configuration = new DBTTaskScheduleConfiguration();
        configuration.frequency = Frequency.WEEKLY;
        configuration.recurrence = 1;
        configuration.days = List.of(days);
        scheduler.setTaskSchedule(task, configuration);
    }

    @Test
    void scheduleStoresWeeklyDays() throws Throwable {
        // Registered before run, which blocks inside the dialog's event loop until it closes.
        onShell("Schedule task 'backup'", dialog -> {
            // Monday and Thursday are expected back as 2 and 5, so Sunday counts as 1.
            press(button(dialog, "Monday"));
            press(button(dialog, "Thursday"));
            press(button(dialog, "Schedule"));
        });
        // Registered as a second watcher, since the notification opens after the schedule dialog
        // closes.
        List<String> notification = answer("Task scheduled", "OK");
        run(new TaskHandlerScheduleCreate());

        DBTTaskScheduleConfiguration stored = scheduler.getScheduledTaskConfiguration(task);
        assertEquals(Frequency.WEEKLY, stored.frequency);
        assertEquals(List.of((short) 2, (short) 5), stored.days);
        // Nothing in the dialog sets 3: it is the default of the retryCount property that
        // activateScheduler registers.
        assertEquals(3, stored.properties.get("retryCount"));
        assertEquals(List.of("Task 'backup' has been scheduled by Memory scheduler"), notification);
    }

    @Test
    void editUpdatesTheSchedule() throws Throwable {
        scheduleWeekly((short) 2);
        onShell("Schedule task 'backup'", dialog -> {
            // Monday, stored by scheduleWeekly as 2, stays checked, so pressing Friday gives [2,
            // 6].
            press(button(dialog, "Friday"));
            press(button(dialog, "Update"));
        });
        answer("Task scheduled", "OK");
        run(new TaskHandlerScheduleEdit());

        assertEquals(List.of((short) 2, (short) 6), scheduler.getScheduledTaskConfiguration(task).days);
    }

    @Test
    void removeOnlyAfterYes() throws Throwable {
        scheduleWeekly((short) 2);
        answer("Remove task schedule", "No");
        run(new TaskHandlerScheduleRemove());
        // Answering No leaves the schedule in place.
        assertNotNull(scheduler.getScheduledTaskInfo(task));

        // Gives the second run a new session and shell; it also installs a new, empty scheduler,
        // so the schedule is stored again.
        openTaskWindow();
        scheduleWeekly((short) 2);
        answer("Remove task schedule", "Yes");
        run(new TaskHandlerScheduleRemove());
        assertNull(scheduler.getScheduledTaskInfo(task));
    }

    @Test
    void settingsListTheStoredSchedule() throws Throwable {
        scheduleWeekly((short) 2, (short) 3);
        List<String> shown = answer("Memory scheduler settings", "Close");
        run(new TaskHandlerSchedulerSettings());

        // The second argument is the failure message, so a failing check shows the whole settings
        // text.
        assertTrue(shown.get(0).contains("backup: WEEKLY"), shown.get(0));
        assertTrue(shown.get(0).contains("days [2, 3]"), shown.get(0));
    }
}
