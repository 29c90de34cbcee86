/*
 * Stand-in for the host application's view of a scheduler's own settings.
 */
package org.jkiss.dbeaver.model.task;

public interface DBTSchedulerExternalSettings {

    String getPlaintextDetails();
}
