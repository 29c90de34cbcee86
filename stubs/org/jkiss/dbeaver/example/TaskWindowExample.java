/*
 * Plays the host application's part: it makes the in-memory scheduler the active one and opens a
 * window listing the tasks named on the command line (each argument name:type), whose buttons run
 * the schedule handlers as the host's task view does.
 */
package org.jkiss.dbeaver.example;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.renritor.ee.sched.ui.TaskHandlerScheduleBase;
import com.renritor.ee.sched.ui.TaskHandlerScheduleCreate;
import com.renritor.ee.sched.ui.TaskHandlerScheduleEdit;
import com.renritor.ee.sched.ui.TaskHandlerScheduleRemove;
import com.renritor.ee.sched.ui.TaskHandlerSchedulerSettings;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISources;
import org.jkiss.dbeaver.model.preferences.DBPPropertyDescriptor;
import org.jkiss.dbeaver.model.task.DBTScheduler;
import org.jkiss.dbeaver.model.task.DBTSchedulerDescriptor;
import org.jkiss.dbeaver.model.task.DBTTask;
import org.jkiss.dbeaver.registry.task.MemoryScheduler;
import org.jkiss.dbeaver.registry.task.TaskRegistry;

public class TaskWindowExample {

    /**
     * The schedule dialog's features, but for frequency.event.
     */
    public static final String[] FEATURES = {
        "frequency.onetime", "frequency.onetime.startDatetime",
        "frequency.minutely", "frequency.minutely.startDatetime", "frequency.minutely.recurrence.greaterThan59",
        "frequency.hourly", "frequency.hourly.startDatetime", "frequency.hourly.executionMinute",
        "frequency.daily", "frequency.daily.startDate", "frequency.daily.recurrence",
        "frequency.weekly", "frequency.weekly.startDate", "frequency.weekly.recurrence",
        "frequency.monthly", "frequency.monthly.startDate", "frequency.monthly.last_day"
    };

    public static void main(String[] args) {
        Display display = new Display();
        activateScheduler(new MemoryScheduler("Memory scheduler", DBTScheduler.RecurrenceType.Cron, FEATURES));

        Shell shell = new Shell(display);
        shell.setText("Tasks");
        shell.setLayout(new GridLayout(4, false));
        org.eclipse.swt.widgets.List taskList = new org.eclipse.swt.widgets.List(shell, SWT.BORDER | SWT.SINGLE);
        taskList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
        List<DBTTask> tasks = new ArrayList<>();
        for (String arg : args) {
            String[] nameAndType = arg.split(":", 2);
            tasks.add(new DBTTask(nameAndType[0], () -> nameAndType.length > 1 ? nameAndType[1] : ""));
            taskList.add(arg);
        }
        addButton(shell, "Schedule", TaskHandlerScheduleCreate::new, taskList, tasks);
        addButton(shell, "Edit schedule", TaskHandlerScheduleEdit::new, taskList, tasks);
        addButton(shell, "Remove schedule", TaskHandlerScheduleRemove::new, taskList, tasks);
        addButton(shell, "Scheduler settings", TaskHandlerSchedulerSettings::new, taskList, tasks);
        shell.setSize(520, 320);
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }

    private static void addButton(Shell shell, String label, Supplier<TaskHandlerScheduleBase> handler,
                                  org.eclipse.swt.widgets.List taskList, List<DBTTask> tasks) {
        Button button = new Button(shell, SWT.PUSH);
        button.setText(label);
        button.addListener(SWT.Selection, e -> {
            int index = taskList.getSelectionIndex();
            execute(handler.get(), index < 0 ? null : tasks.get(index), shell);
        });
    }

    /**
     * Makes the scheduler the active one, with two schedule properties that have defaults.
     */
    public static void activateScheduler(DBTScheduler scheduler) {
        TaskRegistry.getInstance().setActiveScheduler(new DBTSchedulerDescriptor(scheduler, List.of(
            new DBPPropertyDescriptor("retryCount", 3),
            new DBPPropertyDescriptor("notifyOnError", true))));
    }

    /**
     * Runs the handler as the host's task view does: the selection holds the task, empty when
     * none is selected, beside the active shell.
     */
    public static void execute(TaskHandlerScheduleBase handler, DBTTask task, Shell shell) {
        EvaluationContext context = new EvaluationContext(null, List.of());
        context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME,
            task == null ? StructuredSelection.EMPTY : new StructuredSelection(task));
        context.addVariable(ISources.ACTIVE_SHELL_NAME, shell);
        handler.execute(new ExecutionEvent(null, Map.of(), null, context));
    }
}
