/*
 * Stand-in for the host application's registry of UI configurators, kept by the class of the
 * object they configure.
 */
package org.jkiss.dbeaver.registry.configurator;

import java.util.HashMap;
import java.util.Map;

public class UIPropertyConfiguratorRegistry {

    private static final UIPropertyConfiguratorRegistry instance = new UIPropertyConfiguratorRegistry();

    private final Map<Class<?>, UIPropertyConfiguratorDescriptor> descriptors = new HashMap<>();

    public static UIPropertyConfiguratorRegistry getInstance() {
        return instance;
    }

    public void addDescriptor(Class<?> objectType, UIPropertyConfiguratorDescriptor descriptor) {
        descriptors.put(objectType, descriptor);
    }

    /**
     * The configurator registered for the object's class, or null when none is.
     */
    public UIPropertyConfiguratorDescriptor getDescriptor(Object object) {
        return descriptors.get(object.getClass());
    }
}
