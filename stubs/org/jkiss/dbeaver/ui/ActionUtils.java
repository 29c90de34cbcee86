/*
 * Stand-in for the host application's command helpers.
 */
package org.jkiss.dbeaver.ui;

import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.handlers.IHandlerService;
import org.jkiss.dbeaver.Log;

public class ActionUtils {

    private static final Log log = Log.getLog(ActionUtils.class);

    /**
     * Executes the command through the site's handler service.
     */
    public static void runCommand(String commandId, IWorkbenchPartSite site) {
        try {
            site.getService(IHandlerService.class).executeCommand(commandId, null);
        } catch (Exception e) {
            log.error("Error running command " + commandId, e);
        }
    }
}
