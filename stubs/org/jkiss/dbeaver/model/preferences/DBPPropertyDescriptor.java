/*
 * Stand-in for the host application's property descriptor: an id and a default value.
 */
package org.jkiss.dbeaver.model.preferences;

public record DBPPropertyDescriptor(String id, Object defaultValue) {
}
