/*
 * Drives the handlers into each refusal or failure, checks the text of the message box they show,
 * and checks that the scheduler is left unchanged; each test installs an overriding application or
 * scheduler before run.
 */
package com.renritor.ee.sched.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import com.renritor.model.DBPApplicationEAP;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.example.TaskWindowExample;
import org.jkiss.dbeaver.model.task.DBTScheduler;
import org.jkiss.dbeaver.model.task.DBTTask;
import org.jkiss.dbeaver.model.task.DBTTaskScheduleConfiguration;
import org.jkiss.dbeaver.registry.task.MemoryScheduler;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.junit.jupiter.api.Test;

/**
 * The handlers' refusals and error paths.
 */
class TaskHandlerScheduleBaseTest extends HandlerTestBase {

    @Test
    void earlyAccessBuildIsRefused() throws Throwable {
        Object release = DBWorkbench.getPlatform().getApplication();
        // The lambda is an early access application answering true; the earlier application is
        // restored in finally so later tests see a release build.
        DBWorkbench.getPlatform().setApplication((DBPApplicationEAP) () -> true);
        try {
            List<String> error = answer("Task schedule error", "OK");
            run(new TaskHandlerScheduleCreate());
            assertEquals(List.of("Task scheduling is not available in early access builds"), error);
        } finally {
            DBWorkbench.getPlatform().setApplication(release);
        }
    }

    @Test
    void unschedulableTypeOpensNoDialog() throws Throwable {
        useScheduler(new MemoryScheduler("Memory scheduler", DBTScheduler.RecurrenceType.Cron, TaskWindowExample.FEATURES) {
            @Override
            public boolean canSchedule(DBTTask task, List<String> messages) {
                // Refusing every task; the expected error names the task type from DBTTask's
                // supplier.
                return false;
            }
        });
        List<String> message = answer("Task schedule error", "OK");
        // A watcher that fails the test if the schedule dialog appears; in a passing run it stops
        // polling once run clears the session.
        onShell("Schedule task 'backup'", dialog -> {
            throw new AssertionError("The schedule dialog opened");
        });
        run(new TaskHandlerScheduleCreate());
        assertEquals(List.of("Tasks of type 'dataExport' can't be scheduled"), message);
    }

    @Test
    void editingUnscheduledTaskShowsInvalidSchedule() throws Throwable {
        // The fresh scheduler holds no schedule for the task.
        List<String> error = answer("Edit task schedule", "OK");
        run(new TaskHandlerScheduleEdit());
        assertEquals(List.of("Task 'backup' has no valid schedule"), error);
    }

    @Test
    void removingUnscheduledTaskReportsSchedulerError() throws Throwable {
        answer("Remove task schedule", "Yes");
        // After Yes, MemoryScheduler.removeTaskSchedule throws because nothing is stored, and its
        // message becomes the error's second line.
        List<String> error = answer("Scheduler error", "OK");
        run(new TaskHandlerScheduleRemove());
        assertEquals(List.of("Scheduler error\nTask 'backup' has no schedule"), error);
    }

    @Test
    void failedScheduleKeepsTheDialogOpen() throws Throwable {
        useScheduler(new MemoryScheduler("Memory scheduler", DBTScheduler.RecurrenceType.Cron, TaskWindowExample.FEATURES) {
            @Override
            public boolean setTaskSchedule(DBTTask task, DBTTaskScheduleConfiguration configuration) throws DBException {
                // Every attempt to store a schedule fails, so nothing is ever stored.
                throw new DBException("Scheduler service is down");
            }
        });
        // The error box opens while the Schedule press is still being handled, inside the dialog's
        // loop; this watcher presses OK there.
        List<String> error = answer("Schedule error", "OK");
        onShell("Schedule task 'backup'", dialog -> {
            press(button(dialog, "Monday"));
            // press returns only after the error box is dismissed, so the check below sees the
            // dialog after the failure.
            press(button(dialog, "Schedule"));
            assertFalse(dialog.isDisposed());
            press(button(dialog, "Cancel"));
        });
        run(new TaskHandlerScheduleCreate());
        assertEquals(List.of("Error scheduling task 'backup'\nScheduler service is down"), error);
        assertNull(scheduler.getScheduledTaskConfiguration(task));
    }

    @Test
    void noSelectedTaskDoesNothing() {
        // Called without run: with an empty selection no dialog is expected, and nothing would
        // answer one if it opened.
        TaskWindowExample.execute(new TaskHandlerScheduleCreate(), null, shell);
        // Only the test's own shell is open.
        assertEquals(1, display.getShells().length);
    }
}
