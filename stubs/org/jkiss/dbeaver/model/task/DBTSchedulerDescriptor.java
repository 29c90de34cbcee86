/*
 * Stand-in for the host application's scheduler descriptor: the scheduler instance and the
 * properties a schedule of it takes.
 */
package org.jkiss.dbeaver.model.task;

import java.util.List;

import org.jkiss.dbeaver.model.preferences.DBPPropertyDescriptor;

public class DBTSchedulerDescriptor {

    private final DBTScheduler instance;
    private final List<DBPPropertyDescriptor> properties;

    public DBTSchedulerDescriptor(DBTScheduler instance, List<DBPPropertyDescriptor> properties) {
        this.instance = instance;
        this.properties = properties;
    }

    public DBTScheduler getInstance() {
        return instance;
    }

    public List<DBPPropertyDescriptor> getProperties() {
        return properties;
    }
}
