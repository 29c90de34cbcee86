/*
 * Common entry point for the task scheduling commands. It takes the task from the current
 * selection and the active scheduler from the task registry, then hands both to a subclass's
 * execute. It also gives subclasses a view refresh after a change and a check that blocks
 * scheduling in early access builds.
 */
package com.renritor.ee.sched.ui;

import com.renritor.model.DBPApplicationEAP;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.task.DBTScheduler;
import org.jkiss.dbeaver.model.task.DBTSchedulerDescriptor;
import org.jkiss.dbeaver.model.task.DBTTask;
import org.jkiss.dbeaver.registry.task.TaskRegistry;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.ActionUtils;

/**
 * Task handler
 */
public abstract class TaskHandlerScheduleBase extends AbstractHandler {

    public TaskHandlerScheduleBase() {
    }

    @Override
    public Object execute(ExecutionEvent event) {
        IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
        DBTTask task = (DBTTask) selection.getFirstElement();
        DBTSchedulerDescriptor descriptor = TaskRegistry.getInstance().getActiveScheduler();
        // Without a selected task or an active scheduler, the command silently does nothing.
        if (task == null || descriptor == null) {
            return null;
        }
        try {
            // Any exception from the scheduler lookup or the subclass, including DBException, is
            // caught just below and reported as a scheduler error, so subclasses may let failures
            // propagate.
            execute(event, task, descriptor, descriptor.getInstance());
        } catch (Exception e) {
            DBWorkbench.getPlatformUI().showError(SchedulerUIMessages.scheduler_error_title, SchedulerUIMessages.scheduler_error_title, e);
        }
        return null;
    }

    protected abstract void execute(ExecutionEvent event, DBTTask task, DBTSchedulerDescriptor descriptor, DBTScheduler scheduler) throws DBException;

    /**
     * Runs the workbench refresh command on the active part's site so that views showing schedule
     * state reload. Nothing happens when there is no active part.
     */
    protected void refreshScheduledInfo(ExecutionEvent event) {
        IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
        if (activePart != null) {
            ActionUtils.runCommand(IWorkbenchCommandConstants.FILE_REFRESH, activePart.getSite());
        }
    }

    /**
     * Returns false after showing an error only when the application is an early access build.
     * Applications that don't implement the early access interface always pass.
     */
    protected boolean ensureCanSchedule() {
        if (DBWorkbench.getPlatform().getApplication() instanceof DBPApplicationEAP app) {
            if (app.isEarlyAccessProgram()) {
                DBWorkbench.getPlatformUI().showError(
                    SchedulerUIMessages.task_schedule_error_title,
                    SchedulerUIMessages.task_schedule_eap_unavailable);
                return false;
            }
        }

        return true;
    }
}
