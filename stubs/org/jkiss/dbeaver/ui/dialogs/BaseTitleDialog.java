/*
 * Stand-in for the host application's base of titled dialogs: a JFace TitleAreaDialog whose
 * area is a composite with a grid layout.
 */
package org.jkiss.dbeaver.ui.dialogs;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.ui.UIUtils;

public class BaseTitleDialog extends TitleAreaDialog {

    public BaseTitleDialog(Shell parentShell, DBPImage icon) {
        super(parentShell);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    /**
     * Sizes the shell to the controls that create() added after the first layout.
     */
    @Override
    protected void constrainShellSize() {
        getShell().setSize(getInitialSize());
        super.constrainShellSize();
    }

    @Override
    protected Composite createDialogArea(Composite parent) {
        Composite composite = UIUtils.createComposite((Composite) super.createDialogArea(parent), 1);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        return composite;
    }
}
