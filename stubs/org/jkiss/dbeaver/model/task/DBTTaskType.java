/*
 * Stand-in for the host application's task type.
 */
package org.jkiss.dbeaver.model.task;

public interface DBTTaskType {

    String getName();
}
