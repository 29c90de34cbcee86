/*
 * Stand-in for the host application's property editor: a tree that shows each property's name
 * and value.
 */
package org.jkiss.dbeaver.ui.properties;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.jkiss.dbeaver.runtime.properties.PropertySourceCustom;

public class PropertyTreeViewer {

    private final Tree tree;

    public PropertyTreeViewer(Composite parent, int style) {
        tree = new Tree(parent, style | SWT.FULL_SELECTION);
        tree.setLayoutData(new GridData(GridData.FILL_BOTH));
        tree.setHeaderVisible(true);
        new TreeColumn(tree, SWT.LEFT).setText("Name");
        new TreeColumn(tree, SWT.LEFT).setText("Value");
    }

    /**
     * The properties shown here have no groups, so there is no root to expand.
     */
    public void setExpandSingleRoot(boolean expandSingleRoot) {
    }

    public void loadProperties(PropertySourceCustom propertySource) {
        for (Map.Entry<String, Object> property : propertySource.getPropertiesWithDefaults().entrySet()) {
            new TreeItem(tree, SWT.NONE).setText(new String[] {property.getKey(), String.valueOf(property.getValue())});
        }
        for (TreeColumn column : tree.getColumns()) {
            column.pack();
        }
    }
}
