/*
 * Stand-in for the host application's icon set: the icons carry no art here.
 */
package org.jkiss.dbeaver.model;

public class DBIcon implements DBPImage {

    public static final DBIcon TREE_TASK = new DBIcon();
}
