/*
 * Edits an existing schedule. It loads the task's current configuration from the scheduler and
 * opens the same dialog in edit mode. If the user confirms, it shows a notification and refreshes
 * views.
 */
package com.renritor.ee.sched.ui;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.handlers.HandlerUtil;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.task.DBTScheduler;
import org.jkiss.dbeaver.model.task.DBTSchedulerDescriptor;
import org.jkiss.dbeaver.model.task.DBTTask;
import org.jkiss.dbeaver.model.task.DBTTaskScheduleConfiguration;
import org.jkiss.dbeaver.runtime.DBWorkbench;

/**
 * Task handler - schedule
 */
public class TaskHandlerScheduleEdit extends TaskHandlerScheduleBase {

    public TaskHandlerScheduleEdit() {
    }

    @Override
    protected void execute(ExecutionEvent event, DBTTask task, DBTSchedulerDescriptor descriptor, DBTScheduler scheduler) throws DBException {
        if (!ensureCanSchedule())  {
            return;
        }
        // A DBException here propagates to the base handler's error dialog. A null result means
        // the scheduler has no usable configuration for this task.
        DBTTaskScheduleConfiguration scheduleConfiguration = scheduler.getScheduledTaskConfiguration(task);
        if (scheduleConfiguration == null) {
            DBWorkbench.getPlatformUI().showError(SchedulerUIMessages.task_schedule_edit_title, NLS.bind(SchedulerUIMessages.task_schedule_invalid, task.getName()));
            return;
        }

        ScheduleTaskDialog dialog = new ScheduleTaskDialog(
            HandlerUtil.getActiveShell(event),
            task,
            descriptor,
            scheduler,
            scheduleConfiguration,
            true);

        // Only OK triggers the notification and refresh.
        if (dialog.open() == IDialogConstants.OK_ID) {
            DBWorkbench.getPlatformUI().showNotification(
                SchedulerUIMessages.task_scheduled_title,
                NLS.bind(SchedulerUIMessages.task_scheduled_message, task.getName(), scheduler.getSchedulerName()),
                false, null);
            refreshScheduledInfo(event);
        }
    }

}
