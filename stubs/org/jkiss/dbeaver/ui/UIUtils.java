/*
 * Stand-in for the host application's SWT helpers: each builds the plain widget it names.
 */
package org.jkiss.dbeaver.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class UIUtils {

    public static Composite createComposite(Composite parent, int columns) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(columns, false));
        return composite;
    }

    public static Combo createLabelCombo(Composite parent, String label, int style) {
        createControlLabel(parent, label);
        return new Combo(parent, style);
    }

    public static Composite createTitledComposite(Composite parent, String title, int columns, int gridStyle) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(title);
        group.setLayout(new GridLayout(columns, false));
        group.setLayoutData(new GridData(gridStyle));
        return group;
    }

    public static Composite createTitledComposite(Composite parent, String title, int columns, int gridStyle, int verticalIndent, int horizontalSpan) {
        Composite group = createTitledComposite(parent, title, columns, gridStyle);
        GridData gd = (GridData) group.getLayoutData();
        gd.verticalIndent = verticalIndent;
        gd.horizontalSpan = horizontalSpan;
        return group;
    }

    public static Button createRadioButton(Composite parent, String label, Object data, SelectionListener listener) {
        Button button = new Button(parent, SWT.RADIO);
        button.setText(label);
        button.setData(data);
        button.addSelectionListener(listener);
        return button;
    }

    public static Label createControlLabel(Composite parent, String text) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text + ":");
        return label;
    }

    public static Label createInfoLabel(Composite parent, String text) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        return label;
    }

    public static void disposeChildControls(Composite composite) {
        for (Control child : composite.getChildren()) {
            child.dispose();
        }
    }

    /**
     * Asks a Yes/No question; true for Yes.
     */
    public static boolean confirmAction(Shell shell, String title, String question) {
        return MessageDialog.openQuestion(shell, title, question);
    }

    public static Shell getActiveWorkbenchShell() {
        // This stub asks only the current thread's Display, which SWT gives as null off the UI
        // thread; the host application's helper first takes the active workbench window's shell.
        return Display.getCurrent().getActiveShell();
    }
}
