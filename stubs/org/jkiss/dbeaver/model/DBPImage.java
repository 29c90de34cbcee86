/*
 * Stand-in for the host application's image reference.
 */
package org.jkiss.dbeaver.model;

public interface DBPImage {
}
