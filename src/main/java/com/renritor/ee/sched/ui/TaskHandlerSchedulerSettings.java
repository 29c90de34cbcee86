/*
 * Opens the active scheduler's external settings and, if they have a text form, shows it in a text
 * dialog titled with the scheduler name. The task argument is unused, but the command still needs
 * a selected task because the base handler returns early without one.
 */
package com.renritor.ee.sched.ui;

import org.eclipse.core.commands.ExecutionEvent;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.task.DBTScheduler;
import org.jkiss.dbeaver.model.task.DBTSchedulerDescriptor;
import org.jkiss.dbeaver.model.task.DBTSchedulerExternalSettings;
import org.jkiss.dbeaver.model.task.DBTTask;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.dialogs.EditTextDialog;
import org.jkiss.utils.CommonUtils;

/**
 * Active scheduler settings.
 */
public class TaskHandlerSchedulerSettings extends TaskHandlerScheduleBase {

    public TaskHandlerSchedulerSettings() {
    }

    @Override
    protected void execute(ExecutionEvent event, DBTTask task, DBTSchedulerDescriptor descriptor, DBTScheduler scheduler) throws DBException {
        // A null result means there are no settings to show, and nothing is displayed.
        DBTSchedulerExternalSettings settings = scheduler.openSchedulerSettings();
        if (settings != null) {
            String plaintextDetails = settings.getPlaintextDetails();
            // Empty details are skipped, so a dialog only appears when there is text to show.
            if (!CommonUtils.isEmpty(plaintextDetails)) {
                EditTextDialog.showText(
                    UIUtils.getActiveWorkbenchShell(), scheduler.getSchedulerName() + " settings", plaintextDetails);
            }
        }
    }
}
