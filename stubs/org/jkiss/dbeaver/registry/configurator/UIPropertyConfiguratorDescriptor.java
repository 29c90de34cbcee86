/*
 * Stand-in for the host application's UI configurator descriptor: it creates the configurator.
 */
package org.jkiss.dbeaver.registry.configurator;

import org.jkiss.dbeaver.ui.IObjectPropertyConfigurator;

public abstract class UIPropertyConfiguratorDescriptor {

    public abstract <OBJECT, SETTINGS> IObjectPropertyConfigurator<OBJECT, SETTINGS> createConfigurator();
}
