/*
 * Stand-in for the host application's text dialog: shows a text read-only.
 */
package org.jkiss.dbeaver.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditTextDialog extends Dialog {

    private final String title;
    private final String text;

    private EditTextDialog(Shell shell, String title, String text) {
        super(shell);
        this.title = title;
        this.text = text;
    }

    public static void showText(Shell shell, String title, String text) {
        new EditTextDialog(shell, title, text).open();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        getShell().setText(title);
        Composite composite = (Composite) super.createDialogArea(parent);
        Text textControl = new Text(composite, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        textControl.setText(text);
        textControl.setLayoutData(new GridData(GridData.FILL_BOTH));
        return composite;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        close();
    }
}
