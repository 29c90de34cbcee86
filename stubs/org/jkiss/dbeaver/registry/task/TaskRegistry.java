/*
 * Stand-in for the host application's task registry: it holds the scheduler the host made active.
 */
package org.jkiss.dbeaver.registry.task;

import org.jkiss.dbeaver.model.task.DBTSchedulerDescriptor;

public class TaskRegistry {

    private static final TaskRegistry instance = new TaskRegistry();

    private DBTSchedulerDescriptor activeScheduler;

    public static TaskRegistry getInstance() {
        return instance;
    }

    /**
     * The active scheduler, or null when none is.
     */
    public DBTSchedulerDescriptor getActiveScheduler() {
        return activeScheduler;
    }

    public void setActiveScheduler(DBTSchedulerDescriptor activeScheduler) {
        this.activeScheduler = activeScheduler;
    }
}
