/*
 * Stand-in for the host application's registry of UI configurators, which the host fills from its
 * plug-ins. No plug-in here registers one.
 */
package org.jkiss.dbeaver.registry.configurator;

public class UIPropertyConfiguratorRegistry {

    private static final UIPropertyConfiguratorRegistry instance = new UIPropertyConfiguratorRegistry();

    public static UIPropertyConfiguratorRegistry getInstance() {
        return instance;
    }

    /**
     * The configurator registered for the object's class: none is registered here.
     */
    public UIPropertyConfiguratorDescriptor getDescriptor(Object object) {
        return null;
    }
}
