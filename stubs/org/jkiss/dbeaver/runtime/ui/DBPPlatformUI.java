/*
 * Stand-in for the host application's UI services: errors, messages and notifications are shown
 * as JFace message dialogs over the active shell.
 */
package org.jkiss.dbeaver.runtime.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.jkiss.dbeaver.ui.UIUtils;

public class DBPPlatformUI {

    public void showError(String title, String message) {
        MessageDialog.openError(UIUtils.getActiveWorkbenchShell(), title, message);
    }

    public void showError(String title, String message, Throwable error) {
        String text = message == null ? error.getMessage() : message + "\n" + error.getMessage();
        MessageDialog.openError(UIUtils.getActiveWorkbenchShell(), title, text);
    }

    public void showMessageBox(String title, String message, boolean error) {
        MessageDialog.open(error ? MessageDialog.ERROR : MessageDialog.INFORMATION,
            UIUtils.getActiveWorkbenchShell(), title, message, 0);
    }

    public void showWarningMessageBox(String title, String message) {
        MessageDialog.openWarning(UIUtils.getActiveWorkbenchShell(), title, message);
    }

    /**
     * This stub shows a modal message box and ignores feedback, whereas the host application shows
     * a passing notification popup.
     */
    public void showNotification(String title, String message, boolean error, Runnable feedback) {
        showMessageBox(title, message, error);
    }
}
