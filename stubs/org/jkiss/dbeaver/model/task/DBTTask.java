/*
 * Stand-in for the host application's task: a name and a type.
 */
package org.jkiss.dbeaver.model.task;

public class DBTTask {

    private final String name;
    private final DBTTaskType type;

    public DBTTask(String name, DBTTaskType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public DBTTaskType getType() {
        return type;
    }
}
