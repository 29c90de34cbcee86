/*
 * Each test hands its checks to checkDialog, which opens the create dialog through the handler,
 * applies them and cancels, so nothing is stored; a failed assertion inside is recorded by
 * HandlerTestBase, which disposes the dialog so run can fail.
 */
package com.renritor.ee.sched.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.jkiss.dbeaver.model.task.DBTScheduler;
import org.jkiss.dbeaver.registry.task.MemoryScheduler;
import org.junit.jupiter.api.Test;

/**
 * What the schedule dialog shows, and when its Schedule button is enabled.
 */
class ScheduleTaskDialogTest extends HandlerTestBase {

    private void checkDialog(Consumer<Shell> rules) throws Throwable {
        onShell("Schedule task 'backup'", dialog -> {
            rules.accept(dialog);
            // Cancel closes the dialog so run returns; it is skipped when a check throws.
            press(button(dialog, "Cancel"));
        });
        run(new TaskHandlerScheduleCreate());
    }

    private static boolean canSchedule(Shell dialog) {
        // The Schedule button's enabled state is the dialog's verdict on its current input.
        return button(dialog, "Schedule").isEnabled();
    }

    @Test
    void monthlyDaysMustExistInAChosenMonth() throws Throwable {
        checkDialog(dialog -> {
            press(button(dialog, "Monthly"));
            press(button(dialog, "February"));
            // February alone has no 30th, so the choice is expected to be refused until Last is
            // pressed.
            press(button(dialog, "30"));
            assertFalse(canSchedule(dialog));
            press(button(dialog, "Last"));
            assertTrue(canSchedule(dialog));
        });
    }

    /**
     * The dialog names the months from today's date: a wrong name shows only on the 29th to the 31st.
     */
    @Test
    void monthlyNamesEachMonth() throws Throwable {
        checkDialog(dialog -> {
            press(button(dialog, "Monthly"));
            for (Month month : Month.values()) {
                // Each month button is expected to carry the zero-based Month ordinal, 0 for
                // January to 11 for December, as its data.
                assertEquals(month.ordinal(), button(dialog, month.getDisplayName(TextStyle.FULL, Locale.getDefault())).getData());
            }
        });
    }

    @Test
    void weeklyNeedsADay() throws Throwable {
        checkDialog(dialog -> {
            // No frequency is pressed, so the dialog is expected to open on weekly with no day
            // checked.
            assertFalse(canSchedule(dialog));
            press(button(dialog, "Sunday"));
            assertTrue(canSchedule(dialog));
        });
    }

    @Test
    void oneTimeMustBeInTheFuture() throws Throwable {
        checkDialog(dialog -> {
            press(button(dialog, "One time"));
            // The DateTime with SWT.DATE style is the date part; a time part may sit beside it.
            DateTime date = controls(dialog, DateTime.class).filter(d -> (d.getStyle() & SWT.DATE) != 0).findFirst().orElseThrow();
            // SWT months count from zero, so this is 1 January 2000, in the past.
            date.setDate(2000, 0, 1);
            // setDate raises no event, so Selection is sent by hand to make the dialog check the
            // new date.
            select(date);
            assertFalse(canSchedule(dialog));
            // Only the year changes, giving 1 January 2999, in the future.
            date.setYear(2999);
            select(date);
            assertTrue(canSchedule(dialog));
        });
    }

    @Test
    void intervalMinutesStayUnderSixty() throws Throwable {
        // This scheduler offers only minutely, without
        // frequency.minutely.recurrence.greaterThan59, so 60 minutes must be refused.
        useScheduler(new MemoryScheduler("Interval scheduler", DBTScheduler.RecurrenceType.Interval, "frequency.minutely"));
        checkDialog(dialog -> {
            press(button(dialog, "Minutely"));
            // The first Spinner in walk order is taken to be the minutes field.
            Spinner minutes = controls(dialog, Spinner.class).findFirst().orElseThrow();
            minutes.setSelection(59);
            select(minutes);
            assertTrue(canSchedule(dialog));
            minutes.setSelection(60);
            select(minutes);
            assertFalse(canSchedule(dialog));
        });
    }
}
