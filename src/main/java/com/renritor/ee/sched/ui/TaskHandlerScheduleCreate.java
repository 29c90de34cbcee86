/*
 * Creates a new schedule for the selected task. After the early access check, it asks the
 * scheduler whether the task can be scheduled, showing any warnings it returns. It then opens the
 * schedule dialog with a fresh configuration, and on OK it refreshes views and shows a
 * notification.
 */
package com.renritor.ee.sched.ui;

import java.util.ArrayList;
import java.util.List;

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
import org.jkiss.utils.CommonUtils;

/**
 * Task handler - schedule
 */
public class TaskHandlerScheduleCreate extends TaskHandlerScheduleBase {

    public TaskHandlerScheduleCreate() {
    }

    @Override
    protected void execute(ExecutionEvent event, DBTTask task, DBTSchedulerDescriptor descriptor, DBTScheduler scheduler) {
        if (!ensureCanSchedule())  {
            return;
        }

        // A fresh configuration, so the dialog starts with no existing schedule and a monthly
        // frequency preselected.
        DBTTaskScheduleConfiguration scheduleConfiguration = new DBTTaskScheduleConfiguration();

        scheduleConfiguration.frequency = DBTTaskScheduleConfiguration.Frequency.MONTHLY ;

        try {
            List<String> messages = new ArrayList<>();
            // canSchedule may fill messages even when it returns true. A false result stops here
            // with a message naming the task type.
            if (!scheduler.canSchedule(task, messages)) {
                DBWorkbench.getPlatformUI().showMessageBox(SchedulerUIMessages.task_schedule_error_title,
                    NLS.bind(SchedulerUIMessages.task_schedule_type_unavailable, task.getType().getName()),
                    false);
                return;
            }
            // Warnings don't block scheduling. They are shown and the flow goes on to the dialog.
            if (!CommonUtils.isEmpty(messages)) {
                DBWorkbench.getPlatformUI().showWarningMessageBox(
                    SchedulerUIMessages.scheduler_warnings_title,
                    String.join("\n", messages));
            }
        } catch (DBException e) {
            // A failed check aborts before the dialog opens.
            DBWorkbench.getPlatformUI().showError(SchedulerUIMessages.task_schedule_error_title, null, e);
            return;
        }

        ScheduleTaskDialog dialog = new ScheduleTaskDialog(
            HandlerUtil.getActiveShell(event),
            task,
            descriptor,
            scheduler,
            scheduleConfiguration,
            false);

        // Refresh and notification happen only when the user confirms with OK. Cancel leaves
        // everything unchanged.
        if (dialog.open() == IDialogConstants.OK_ID) {
            refreshScheduledInfo(event);
            DBWorkbench.getPlatformUI().showNotification(
                SchedulerUIMessages.task_scheduled_title,
                    NLS.bind(SchedulerUIMessages.task_scheduled_message, task.getName(), scheduler.getSchedulerName()),
                false, null);
        }
    }

}
