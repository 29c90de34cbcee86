/*
 * Removes the selected task's schedule after the user confirms. It looks up the current schedule
 * info from the scheduler, passes it to the removal call and refreshes views.
 */
package com.renritor.ee.sched.ui;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.handlers.HandlerUtil;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.task.DBTScheduler;
import org.jkiss.dbeaver.model.task.DBTSchedulerDescriptor;
import org.jkiss.dbeaver.model.task.DBTTask;
import org.jkiss.dbeaver.model.task.DBTTaskScheduleInfo;
import org.jkiss.dbeaver.ui.UIUtils;

/**
 * Task handler - unschedule
 */
public class TaskHandlerScheduleRemove extends TaskHandlerScheduleBase {

    public TaskHandlerScheduleRemove() {
    }

    @Override
    protected void execute(ExecutionEvent event, DBTTask task, DBTSchedulerDescriptor descriptor, DBTScheduler scheduler) throws DBException {
        // Declining the confirmation returns before the scheduler is touched.
        if (!UIUtils.confirmAction(
                HandlerUtil.getActiveShell(event),
                SchedulerUIMessages.dialog_remove_task_schedule_title,
                NLS.bind(SchedulerUIMessages.dialog_remove_task_schedule_message, task.getName()))
        ) {
            return;
        }

        // Info is fetched just before removal, so the removal call receives what the scheduler
        // currently holds for this task. Any DBException goes to the base handler.
        DBTTaskScheduleInfo scheduleInfo = scheduler.getScheduledTaskInfo(task);
        scheduler.removeTaskSchedule(task, scheduleInfo);

        refreshScheduledInfo(event);
    }

}
