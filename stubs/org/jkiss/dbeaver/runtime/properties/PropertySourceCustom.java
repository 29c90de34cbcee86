/*
 * Stand-in for the host application's editable property source over a map of values.
 */
package org.jkiss.dbeaver.runtime.properties;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.model.preferences.DBPPropertyDescriptor;

public class PropertySourceCustom {

    private final List<? extends DBPPropertyDescriptor> properties;
    private final Map<String, Object> values;

    public PropertySourceCustom(List<? extends DBPPropertyDescriptor> properties, Map<String, Object> values) {
        this.properties = properties;
        this.values = values;
    }

    /**
     * Each property's value from the map, else its default.
     */
    public Map<String, Object> getPropertiesWithDefaults() {
        Map<String, Object> result = new LinkedHashMap<>();
        for (DBPPropertyDescriptor property : properties) {
            result.put(property.id(), values.getOrDefault(property.id(), property.defaultValue()));
        }
        return result;
    }
}
