/*
 * Drives the schedule handlers through TaskWindowExample.execute on a fresh shell with an
 * in-memory scheduler, and answers their modal dialogs from display timers that fire inside those
 * dialogs' nested event loops. Tests register onShell or answer actions before calling run,
 * because run blocks until the handler's dialogs close. The static session object ties every timer
 * to one run: openTaskWindow makes a new one and run clears it once the handler returns, so
 * leftover timers find a different owner and stop. An error raised in a timer callback is stored
 * in failure, the open dialogs are disposed so run can return, and run rethrows the first such
 * error.
 */
package com.renritor.ee.sched.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.example.TaskWindowExample;
import org.jkiss.dbeaver.model.task.DBTScheduler;
import org.jkiss.dbeaver.model.task.DBTTask;
import org.jkiss.dbeaver.registry.task.MemoryScheduler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs a handler as the example does, the stand-in scheduler active, and answers the dialogs it
 * opens from timers in the dialogs' own event loops.
 */
abstract class HandlerTestBase {

    /**
     * All shells and timers use this display, and SWT allows access to it only from the thread
     * that created it.
     */
    static final Display display = Display.getDefault();

    static {
        // Names built from the default locale, such as the month names compared in
        // ScheduleTaskDialogTest, then come out in English like the labels the tests press.
        Locale.setDefault(Locale.ENGLISH);
    }

    /**
     * Identity token of the current run, compared by reference, never by value.
     */
    private static Object session;
    /**
     * The first error raised inside a timer callback, where it cannot reach the test method; run
     * rethrows it.
     */
    private static Throwable failure;

    /**
     * The type lambda supplies DBTTaskType.getName, so error texts name the type "dataExport".
     */
    final DBTTask task = new DBTTask("backup", () -> "dataExport");
    MemoryScheduler scheduler;
    Shell shell;

    @BeforeEach
    void openTaskWindow() {
        // removeOnlyAfterYes calls this again mid-test, giving its second run a new token, shell
        // and scheduler.
        session = new Object();
        failure = null;
        shell = new Shell(display);
        // The default scheduler supports every feature in FEATURES; a test can swap it through
        // useScheduler before run.
        useScheduler(new MemoryScheduler("Memory scheduler", DBTScheduler.RecurrenceType.Cron, TaskWindowExample.FEATURES));
    }

    @AfterEach
    void closeTaskWindow() {
        // Clearing the token first stops pending polling and closing timers; the loop then
        // disposes every shell, the test's own included.
        session = null;
        for (Shell open : display.getShells()) {
            open.dispose();
        }
    }

    /**
     * Keeps this field and the registry's active scheduler in step, so assertions read the
     * scheduler the handler used.
     */
    void useScheduler(MemoryScheduler scheduler) {
        this.scheduler = scheduler;
        TaskWindowExample.activateScheduler(scheduler);
    }

    /**
     * Runs the handler; a dialog that nobody answers within twenty seconds fails the test.
     */
    void run(TaskHandlerScheduleBase handler) throws Throwable {
        // Captured so that a watchdog from an earlier run cannot fail this one.
        Object owner = session;
        display.timerExec(20000, () -> {
            if (owner == session) {
                fail(new AssertionError("A dialog was left open"));
            }
        });
        try {
            TaskWindowExample.execute(handler, task, shell);
        } finally {
            // Once the handler returns, every pending timer of this run sees a different token and
            // does nothing.
            session = null;
            if (failure != null) {
                // Thrown from finally, so it also replaces any exception the handler threw.
                throw failure;
            }
        }
    }

    /**
     * Once a shell with this title is open, runs the action on it. A failing action, or no such
     * shell within five seconds, closes every dialog so that run returns and fails.
     */
    static void onShell(String title, Consumer<Shell> action) {
        // The token is captured now, so this must be called before run; 100 retries 50 ms apart
        // give the five seconds.
        poll(session, title, action, 100);
    }

    private static void poll(Object owner, String title, Consumer<Shell> action, int triesLeft) {
        // A timer rather than a loop, so each try runs inside whatever event loop is active, such
        // as a modal dialog's.
        display.timerExec(50, () -> {
            if (owner != session) {
                return;
            }
            for (Shell open : display.getShells()) {
                // The first visible shell with exactly this title gets the action and polling
                // stops, so one onShell answers one dialog.
                if (open.isVisible() && title.equals(open.getText())) {
                    try {
                        action.accept(open);
                    } catch (Throwable e) {
                        fail(e);
                    }
                    return;
                }
            }
            // Counting down from 100, the check runs 101 times before giving up.
            if (triesLeft == 0) {
                fail(new AssertionError("No shell titled " + title));
            } else {
                poll(owner, title, action, triesLeft - 1);
            }
        });
    }

    private static void fail(Throwable e) {
        // Later failures are usually caused by the cleanup the first one started, so only the
        // first is kept.
        if (failure == null) {
            failure = e;
        }
        closeDialogs(session);
    }

    private static void closeDialogs(Object owner) {
        if (owner == session) {
            for (Shell open : display.getShells()) {
                // Spares the invisible, parent-less test shell while closing dialogs and any other
                // visible shell.
                if (open.getParent() != null || open.isVisible()) {
                    open.dispose();
                }
            }
            // Repeats while the run lasts, so a dialog opened after a cancelled one, such as an
            // error box, is closed too.
            display.timerExec(50, () -> closeDialogs(owner));
        }
    }

    /**
     * Records the text of the shell with this title, then presses its button.
     */
    static List<String> answer(String title, String buttonLabel) {
        // Filled later by the timer; read it only after run returns.
        List<String> shown = new ArrayList<>();
        onShell(title, dialog -> {
            // Read before pressing, since the button press may close and dispose the dialog.
            shown.add(text(dialog));
            press(button(dialog, buttonLabel));
        });
        return shown;
    }

    static <T> Stream<T> controls(Composite parent, Class<T> type) {
        // Depth-first: each child comes before its own descendants, and matches at every level are
        // kept.
        return Stream.of(parent.getChildren()).flatMap(child -> Stream.concat(
            type.isInstance(child) ? Stream.of(type.cast(child)) : Stream.empty(),
            child instanceof Composite composite ? controls(composite, type) : Stream.empty()));
    }

    static Button button(Shell dialog, String label) {
        // Mnemonic markers are stripped, so "&Yes" matches "Yes"; the first match in walk order
        // wins.
        return controls(dialog, Button.class).filter(b -> label.equals(b.getText().replace("&", ""))).findFirst()
            .orElseThrow(() -> new AssertionError("No button " + label));
    }

    /**
     * Clicks the button: a check box or radio button changes its selection first.
     */
    static void press(Button button) {
        // notifyListeners alone changes no state, so a check box or radio button is toggled first,
        // as a real click would; push buttons are left as they are.
        if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
            button.setSelection(!button.getSelection());
        }
        select(button);
    }

    static void select(Control control) {
        // A bare Selection event: callers set the widget's value first, as the DateTime and
        // Spinner tests do.
        control.notifyListeners(SWT.Selection, new Event());
    }

    static String text(Shell dialog) {
        // Labels first, then text fields, each in walk order, with empty strings dropped; two
        // shown texts give two lines, as in the expected "Scheduler error\nTask 'backup' has no
        // schedule".
        return Stream.concat(controls(dialog, Label.class).map(Label::getText), controls(dialog, Text.class).map(Text::getText))
            .filter(shown -> !shown.isEmpty()).collect(Collectors.joining("\n"));
    }
}
