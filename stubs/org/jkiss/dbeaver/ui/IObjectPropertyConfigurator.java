/*
 * Stand-in for the host application's interface of a plug-in's own settings controls.
 */
package org.jkiss.dbeaver.ui;

import org.eclipse.swt.widgets.Composite;

public interface IObjectPropertyConfigurator<OBJECT, SETTINGS> {

    void createControl(Composite parent, OBJECT object, Runnable propertyChangeListener);

    void saveSettings(SETTINGS settings);
}
