/*
 * Stand-in for the host application's UI configurator descriptor: it creates the configurator.
 */
package org.jkiss.dbeaver.registry.configurator;

import java.util.function.Supplier;

import org.jkiss.dbeaver.ui.IObjectPropertyConfigurator;

public class UIPropertyConfiguratorDescriptor {

    private final Supplier<IObjectPropertyConfigurator<?, ?>> factory;

    public UIPropertyConfiguratorDescriptor(Supplier<IObjectPropertyConfigurator<?, ?>> factory) {
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public <OBJECT, SETTINGS> IObjectPropertyConfigurator<OBJECT, SETTINGS> createConfigurator() {
        return (IObjectPropertyConfigurator<OBJECT, SETTINGS>) factory.get();
    }
}
