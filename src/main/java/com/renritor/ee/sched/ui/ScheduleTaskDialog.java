/*
 * Presents a dialog that lets the user pick how a scheduler should run a task, and stores the
 * choices in a private copy of the schedule configuration. The constructor copies the
 * configuration and, when one is registered, builds a scheduler-specific configurator.
 * createDialogArea builds the fixed scheduler, frequency and properties areas. create then calls
 * changeFrequency, which rebuilds the settings area for the chosen frequency. Selection listeners
 * on the frequency radios and settings controls lead to updateButtons, which reruns
 * updateConfiguration to copy every widget back into the copy and enables OK only when the result
 * is valid. okPressed reads the widgets once more and passes the copy to the scheduler, closing
 * only when the scheduler accepts it.
 */
package com.renritor.ee.sched.ui;

import java.time.Month;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBIcon;
import org.jkiss.dbeaver.model.preferences.DBPPropertyDescriptor;
import org.jkiss.dbeaver.model.task.DBTScheduler;
import org.jkiss.dbeaver.model.task.DBTSchedulerDescriptor;
import org.jkiss.dbeaver.model.task.DBTTask;
import org.jkiss.dbeaver.model.task.DBTTaskScheduleConfiguration;
import org.jkiss.dbeaver.registry.configurator.UIPropertyConfiguratorDescriptor;
import org.jkiss.dbeaver.registry.configurator.UIPropertyConfiguratorRegistry;
import org.jkiss.dbeaver.registry.timezone.TimezoneRegistry;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.runtime.properties.PropertySourceCustom;
import org.jkiss.dbeaver.ui.IObjectPropertyConfigurator;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.dialogs.BaseTitleDialog;
import org.jkiss.dbeaver.ui.properties.PropertyTreeViewer;
import org.jkiss.utils.CommonUtils;

public class ScheduleTaskDialog extends BaseTitleDialog {

    private static final Log log = Log.getLog(ScheduleTaskDialog.class);

    /**
     * Choices offered in the recurrence combo for MINUTELY when the scheduler uses cron
     * recurrence. Each value divides 60 evenly.
     */
    private static final List<Integer> CRON_TYPE_MINUTELY_FREQUENCIES = Arrays.asList(1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30);
    /**
     * Combo choices for HOURLY on a cron scheduler. Each value divides 24 evenly.
     */
    private static final List<Integer> CRON_TYPE_HOURLY_FREQUENCIES = Arrays.asList(1, 2, 3, 4, 6, 8, 12);

    private final DBTTask task;
    private final DBTSchedulerDescriptor descriptor;
    private final DBTScheduler scheduler;
    /**
     * Built from the caller's configuration with the copy constructor. All widget reads write into
     * this object, and this object is what okPressed hands to the scheduler.
     */
    private final DBTTaskScheduleConfiguration configuration;
    /**
     * Null when no configurator descriptor is registered for the scheduler or creating it threw.
     * Every use checks for null.
     */
    private final IObjectPropertyConfigurator<DBTTaskScheduleConfiguration, DBTTaskScheduleConfiguration> dialogConfigurator;
    /**
     * Chooses the OK label and the error text, and lets changeFrequency keep the stored recurrence
     * when the frequency is not being reset.
     */
    private final boolean isUpdate;
    private Composite settingsGroup;
    /**
     * Stays null when the scheduler descriptor has no properties, so updateConfiguration skips
     * copying properties.
     */
    private PropertySourceCustom propertySource;

    /**
     * Each list holds the buttons created by the latest changeFrequency rebuild. Each button's
     * data is its enum constant or number, which updateConfiguration reads back.
     */
    private List<Button> frequencyButtons = new ArrayList<>();
    private List<Button> monthButtons = new ArrayList<>();
    private List<Button> dayButtons = new ArrayList<>();
    private List<Button> weekDayButtons = new ArrayList<>();
    /**
     * Always two slots, date picker then time picker, and either may be null. Assigned only when
     * the current frequency supports a start date or time.
     */
    private DateTime[] startDatePickers;

    private Spinner recurSpinner;
    private Combo recurCombo;
    private Spinner executionMinuteSpinner;

    /**
     * Feature key asked of scheduler.supportsFeature for each frequency. A frequency whose key is
     * unsupported gets no radio button.
     */
    private static final Map<DBTTaskScheduleConfiguration.Frequency, String> FREQUENCY_FEATURE_MAP = Map.of(
        DBTTaskScheduleConfiguration.Frequency.MINUTELY, "frequency.minutely",
        DBTTaskScheduleConfiguration.Frequency.HOURLY, "frequency.hourly",
        DBTTaskScheduleConfiguration.Frequency.DAILY, "frequency.daily",
        DBTTaskScheduleConfiguration.Frequency.WEEKLY, "frequency.weekly",
        DBTTaskScheduleConfiguration.Frequency.MONTHLY, "frequency.monthly",
        DBTTaskScheduleConfiguration.Frequency.ONE_TIME, "frequency.onetime",
        DBTTaskScheduleConfiguration.Frequency.EVENT, "frequency.event"
    );

    public ScheduleTaskDialog(Shell parentShell, DBTTask task, DBTSchedulerDescriptor descriptor, DBTScheduler scheduler, DBTTaskScheduleConfiguration configuration, boolean isUpdate) {
        super(parentShell, DBIcon.TREE_TASK);
        this.task = task;
        this.descriptor = descriptor;
        this.scheduler = scheduler;
        // A new schedule always starts as WEEKLY, whatever frequency the passed configuration
        // held.
        this.configuration = new DBTTaskScheduleConfiguration(configuration);
        this.isUpdate = isUpdate;
        if (!isUpdate) {
            this.configuration.frequency = DBTTaskScheduleConfiguration.Frequency.WEEKLY;
        }

        // A failure to create the configurator is only logged, and the dialog then works without
        // its extra controls.
        UIPropertyConfiguratorDescriptor configuratorDescriptor = UIPropertyConfiguratorRegistry.getInstance().getDescriptor(scheduler);
        IObjectPropertyConfigurator<DBTTaskScheduleConfiguration, DBTTaskScheduleConfiguration> dialogConfiguratorInstance = null;
        if (configuratorDescriptor != null) {
            try {
                dialogConfiguratorInstance = configuratorDescriptor.createConfigurator();
            } catch (Exception e) {
                log.error("Error creating scheduler dialog configurator", e);
            }
        }
        this.dialogConfigurator = dialogConfiguratorInstance;
    }

    @Override
    protected Composite createDialogArea(Composite parent) {
        Composite dialogArea = super.createDialogArea(parent);

        Composite schedComp = UIUtils.createComposite(dialogArea, 2);
        Combo schedulerCombo = UIUtils.createLabelCombo(schedComp, "Scheduler", SWT.DROP_DOWN | SWT.READ_ONLY);
        schedulerCombo.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
        // Disabled and holds a single entry, so it only displays which scheduler is in use.
        schedulerCombo.setEnabled(false);
        schedulerCombo.add(scheduler.getSchedulerName());
        schedulerCombo.select(0);

        if (dialogConfigurator != null) {
            // The configurator's controls go between the scheduler row and the frequency and
            // settings area. It gets updateButtons as a callback so its edits revalidate the
            // dialog.
            dialogConfigurator.createControl(dialogArea, configuration, this::updateButtons);
        }

        Composite main = UIUtils.createComposite(dialogArea, 2);
        main.setLayoutData(new GridData(GridData.FILL_BOTH));
        {
            Composite frequencyGroup = UIUtils.createTitledComposite(main, "Frequency", 1, GridData.FILL_VERTICAL);
            for (DBTTaskScheduleConfiguration.Frequency frequency : DBTTaskScheduleConfiguration.Frequency.values()) {
                // Add only supported frequencies
                if (scheduler.supportsFeature(FREQUENCY_FEATURE_MAP.get(frequency))) {
                    // The enum constant is stored as the button data, so the listener reads the
                    // chosen frequency back from e.widget.getData().
                    Button fb = UIUtils.createRadioButton(frequencyGroup, CommonUtils.toCamelCase(frequency.name()).replace('_', ' '), frequency,
                        SelectionListener.widgetSelectedAdapter(e -> {
                            DBTTaskScheduleConfiguration.Frequency newFrequency = (DBTTaskScheduleConfiguration.Frequency) e.widget.getData();
                            // Reselecting the current frequency returns early, so the settings
                            // area is not rebuilt and entered values survive.
                            if (newFrequency == configuration.frequency) {
                                return;
                            }
                            // reset=true makes the new frequency's default recurrence replace the
                            // stored one, even in update mode.
                            changeFrequency(newFrequency, true);
                        }));
                    // If the configured frequency is not supported by the scheduler, it has no
                    // button and no radio starts selected.
                    if (frequency == configuration.frequency) {
                        fb.setSelection(true);
                    }
                    frequencyButtons.add(fb);
                }
            }
        }

        // Left empty here. changeFrequency fills it after create and disposes and refills it on
        // every frequency change.
        settingsGroup = UIUtils.createTitledComposite(main, "Settings", 2, GridData.FILL_BOTH);


        List<? extends DBPPropertyDescriptor> properties = descriptor.getProperties();
        if (!properties.isEmpty()) {
            Composite propertyGroup = UIUtils.createTitledComposite(
                main,
                "Properties",
                1,
                GridData.FILL_BOTH,
                0, 2
                );

            // Wraps the configuration's own property map as initial values. Edits are read back
            // through getPropertiesWithDefaults in updateConfiguration.
            propertySource = new PropertySourceCustom(properties, configuration.properties);
            PropertyTreeViewer propertiesEditor = new PropertyTreeViewer(propertyGroup, SWT.BORDER);
            propertiesEditor.setExpandSingleRoot(false);
            propertiesEditor.loadProperties(propertySource);

        }

        getShell().setText("Schedule task '" + task.getName() + "'");
        setTitle("Scheduler parameters");
        setMessage("Set task '" + task.getName() + "' scheduler parameters");
        UIUtils.createInfoLabel(dialogArea, "System time is used for scheduling");

        return dialogArea;
    }

    @Override
    public void create() {
        super.create();
        // Runs after super.create so the OK button exists when changeFrequency ends in
        // updateButtons. reset=false keeps a stored recurrence when editing an existing schedule.
        changeFrequency(configuration.frequency, false);
        updateButtons();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK starts disabled. Only updateButtons enables it, once updateConfiguration reports a
        // valid configuration.
        createButton(parent, IDialogConstants.OK_ID, isUpdate ? "Update" : "Schedule", true).setEnabled(false);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }


    /**
     * Records the frequency, then disposes and rebuilds the settings controls for it: optional
     * start date/time pickers, a recurrence combo or spinner with its unit, an hourly execution
     * minute, month and day checkboxes for MONTHLY, or weekday checkboxes for WEEKLY. Initial
     * values come from the configuration. The method finishes with a relayout and revalidation.
     */
    private void changeFrequency(DBTTaskScheduleConfiguration.Frequency frequency, boolean reset) {
        this.configuration.frequency = frequency;

        TimeZone userSystemTimezone = TimeZone.getTimeZone(TimezoneRegistry.getUserDefaultTimezone());
        Calendar calendar = GregorianCalendar.getInstance(userSystemTimezone);
        calendar.setTime(new Date());
        // This calendar is used only to produce localized month and weekday names below, so its
        // actual date does not matter.
        calendar.add(Calendar.YEAR, 100);
        Calendar startDateCal = GregorianCalendar.getInstance(userSystemTimezone);
        // With no stored start time, the pickers start at the current moment in the user's default
        // time zone.
        if (configuration.startTime == null) {
            startDateCal.setTime(new Date());
        } else {
            startDateCal.setTime(configuration.startTime);
        }

        // The spinner starts at the stored recurrence, unless this is a new schedule or a reset,
        // when the per-frequency default is used. Example: switching an edited schedule from
        // MINUTELY every 15 to HOURLY gives 2. The cron combo ignores this value and matches
        // configuration.recurrence instead.
        int repInterval = this.configuration.recurrence;
        String unitName = "";
        switch (frequency) {
            case MINUTELY:
                unitName = "minutes";
                if (!isUpdate || reset) {
                    repInterval = 20;
                }
                break;
            case HOURLY:
                unitName = "hours";
                if (!isUpdate || reset) {
                    repInterval = 2;
                }
                break;
            case DAILY:
                unitName = "days";
                if (!isUpdate || reset) {
                    repInterval = 1;
                }
                break;
            case WEEKLY:
                unitName = "weeks";
                if (!isUpdate || reset) {
                    repInterval = 1;
                }
                break;
            case MONTHLY:
                unitName = "months";
                if (!isUpdate || reset) {
                    repInterval = 1;
                }
                break;
            default:
                break;
        }

        // Removes all controls from the previous frequency before new ones are added to the same
        // two-column grid.
        UIUtils.disposeChildControls(settingsGroup);

        SelectionListener selListener = SelectionListener.widgetSelectedAdapter(e -> {
            updateButtons();
        });

        boolean hasMonths = frequency == DBTTaskScheduleConfiguration.Frequency.MONTHLY;
        boolean hasWeekDays = frequency == DBTTaskScheduleConfiguration.Frequency.WEEKLY;

        boolean isStartDateSupported = isStartDateSupported(frequency);
        boolean isStartTimeSupported = isStartTimeSupported(frequency);
        if (isStartDateSupported || isStartTimeSupported) {
            UIUtils.createControlLabel(settingsGroup, "Start time");
            Composite startTimeComposite = UIUtils.createComposite(settingsGroup, 2);
            startTimeComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            // Only non-null pickers get the listener. A frequency with just one of date or time
            // leaves the other slot null.
            startDatePickers = createDatePickers(startTimeComposite, startDateCal, isStartDateSupported, isStartTimeSupported);
            for (DateTime dateTime : startDatePickers) {
                if (dateTime != null) {
                    dateTime.addSelectionListener(selListener);
                }
            }
        }

        if (hasRecurrence(frequency)) {
            Label recurLabel = new Label(settingsGroup, SWT.NONE);
            recurLabel.setText("Recur every");

            Composite recurComposite = UIUtils.createComposite(settingsGroup, 2);
            // The combo appears only for MINUTELY and HOURLY on a cron scheduler. Otherwise a free
            // spinner is used.
            if (isFrequencyComboSupported(frequency)) {
                this.recurCombo = new Combo(recurComposite, SWT.BORDER | SWT.READ_ONLY);
                int idx = -1;
                List<Integer> supportedRecurrences = (frequency == DBTTaskScheduleConfiguration.Frequency.MINUTELY) ?
                    CRON_TYPE_MINUTELY_FREQUENCIES : CRON_TYPE_HOURLY_FREQUENCIES;
                for (int i = 0; i < supportedRecurrences.size(); i++) {
                    int recur = supportedRecurrences.get(i);
                    this.recurCombo.add(Integer.toString(recur));
                    if (recur == this.configuration.recurrence) {
                        idx = i;
                    }
                }
                // A stored recurrence not in the list, such as 7 minutes, falls back to the first
                // entry, 1.
                if (idx == -1) {
                    this.recurCombo.select(0);
                } else {
                    this.recurCombo.select(idx);
                }
                this.recurCombo.addSelectionListener(selListener);
            } else {
                this.recurSpinner = new Spinner(recurComposite, SWT.BORDER);
                this.recurSpinner.setMinimum(1);
                // The spinner allows 1 up to Integer.MAX_VALUE. The MINUTELY limit below 60 is
                // enforced in updateConfiguration, not by the spinner.
                this.recurSpinner.setMaximum(Integer.MAX_VALUE);
                this.recurSpinner.setSelection(repInterval);
                this.recurSpinner.addSelectionListener(selListener);
            }

            Label periodLabel = new Label(recurComposite, SWT.NONE);
            periodLabel.setText(unitName);
        }

        if (scheduler.supportsFeature("frequency.hourly.executionMinute") && frequency == DBTTaskScheduleConfiguration.Frequency.HOURLY) {
            new Label(settingsGroup, SWT.NONE).setText("Execution minute:");
            Composite executionMinuteComposite = UIUtils.createComposite(settingsGroup, 2);
            this.executionMinuteSpinner = new Spinner(executionMinuteComposite, SWT.BORDER);
            // The range is left at the Spinner defaults. updateConfiguration accepts only 0 to 59.
            this.executionMinuteSpinner.setSelection(this.configuration.executionMinute);
            this.executionMinuteSpinner.addSelectionListener(selListener);
        }

        if (hasMonths) {
            createGroupLabel(settingsGroup, "Months");
            Composite monthDaysComposite = UIUtils.createComposite(settingsGroup, 3);
            monthDaysComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
            Composite monthsComposite = new Composite(monthDaysComposite, SWT.NONE);
            monthsComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
            monthsComposite.setLayout(new GridLayout(2, false));
            this.monthButtons.clear();
            // Day 1 is set before the month changes so that, for example, a 31st does not roll a
            // short month into the next one when the names are taken.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < 6; i++) {
                for (int k = 0; k < 2; k++) {
                    // Two columns of six: row i holds months i and i+6, so row 0 shows January and
                    // July. Numbers are zero-based, matching Calendar.MONTH.
                    int monthNum = i + (k  * 6);
                    calendar.set(Calendar.MONTH, monthNum);
                    String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                    Button monthCheck = new Button(monthsComposite, SWT.CHECK);
                    monthCheck.setText(monthName);
                    monthCheck.setData(monthNum);
                    // Months are stored as zero-based shorts in configuration.months.
                    monthCheck.setSelection(this.configuration.months != null && this.configuration.months.contains((short) monthNum));
                    monthCheck.addSelectionListener(selListener);
                    monthButtons.add(monthCheck);
                }
            }
            Button allMonthsCheck = new Button(monthsComposite, SWT.CHECK);
            allMonthsCheck.setText("<All months>");
            // Sets or clears all twelve month boxes at once and then revalidates. Its own state is
            // not tied to the individual boxes.
            allMonthsCheck.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
                boolean check = allMonthsCheck.getSelection();
                for (Button btn : monthButtons) {
                    btn.setSelection(check);
                }
                updateButtons();
            }));

            createGroupLabel(monthDaysComposite, "Days");
            Composite daysComposite = new Composite(monthDaysComposite, SWT.NONE);
            daysComposite.setLayout(new GridLayout(4, false));
            this.dayButtons.clear();
            int daysPerColumn = 8;
            int colCount = 4;
            for (int i = 0; i < daysPerColumn; i++) {
                for (int k = 0; k < colCount; k++) {
                    // Eight rows by four columns: dayNum = i + k*8 + 1, so row 0 shows 1, 9, 17,
                    // 25 and row 7 shows 8, 16, 24, 32. Number 32 is labelled "Last" and is
                    // created only when the scheduler supports the last-day feature.
                    int dayNum = i + (k  * daysPerColumn) + 1;
                    if (dayNum < 32 || dayNum == 32 && scheduler.supportsFeature("frequency.monthly.last_day")) {
                        Button dayCheck = new Button(daysComposite, SWT.CHECK);
                        dayCheck.setText(dayNum == 32 ? "Last" : String.valueOf(dayNum));
                        dayCheck.setData(dayNum);
                        dayCheck.setSelection(this.configuration.days != null && this.configuration.days.contains((short) dayNum));
                        dayCheck.addSelectionListener(selListener);
                        dayButtons.add(dayCheck);
                    }
                }
            }
        }
        if (hasWeekDays) {
            createGroupLabel(settingsGroup, "Week days");
            Composite weekDaysComposite = new Composite(settingsGroup, SWT.NONE);
            weekDaysComposite.setLayout(new GridLayout(3, false));
            this.weekDayButtons.clear();
            for (int i = 0; i < 3; i++) {
                for (int k = 0; k < 3; k++) {
                    // Three by three grid: row 0 gives 1, 4, 7, and numbers 8 and 9 become empty
                    // labels that keep the grid aligned. Numbers follow Calendar.DAY_OF_WEEK,
                    // where 1 is Sunday and 7 is Saturday.
                    int dayNum = i + (k  * 3) + 1;
                    if (dayNum > 7) {
                        new Label(weekDaysComposite, SWT.NONE);
                    } else {
                        calendar.set(Calendar.DAY_OF_WEEK, dayNum);
                        String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                        Button wdCheck = new Button(weekDaysComposite, SWT.CHECK);
                        wdCheck.setText(dayName);
                        wdCheck.setData(dayNum);
                        // Weekly weekdays share configuration.days with monthly day numbers, and
                        // the frequency decides how the numbers are read.
                        wdCheck.setSelection(this.configuration.days != null && this.configuration.days.contains((short) dayNum));
                        wdCheck.addSelectionListener(selListener);
                        weekDayButtons.add(wdCheck);
                    }
                }
            }
        }

        // Relays out the whole subtree, because the settings area can change size with each
        // frequency.
        settingsGroup.getParent().layout(true, true);
        updateButtons();
    }

    /**
     * True only for MINUTELY and HOURLY on a scheduler whose recurrence type is Cron. Decides both
     * the widget built and the widget read back.
     */
    private boolean isFrequencyComboSupported(DBTTaskScheduleConfiguration.Frequency frequency) {
        switch (frequency) {
            case MINUTELY:
            case HOURLY:
                return scheduler.getRecurrenceType() == DBTScheduler.RecurrenceType.Cron;
            default:
                return false;
        }
    }

    /**
     * Whether a date picker is shown. WEEKLY never gets one, and EVENT always does.
     */
    private boolean isStartDateSupported(DBTTaskScheduleConfiguration.Frequency frequency) {
        switch (frequency) {
            case MINUTELY:
                return scheduler.supportsFeature("frequency.minutely.startDatetime");
            case HOURLY:
                return scheduler.supportsFeature("frequency.hourly.startDatetime");
            case DAILY:
                return scheduler.supportsFeature("frequency.daily.startDate");
            case MONTHLY:
                return scheduler.supportsFeature("frequency.monthly.startDate");
            case ONE_TIME:
                return scheduler.supportsFeature("frequency.onetime.startDatetime");
            case EVENT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Whether a time picker is shown. DAILY, WEEKLY, MONTHLY and EVENT always get one. The others
     * depend on scheduler features.
     */
    private boolean isStartTimeSupported(DBTTaskScheduleConfiguration.Frequency frequency) {
        switch (frequency) {
            case MINUTELY:
                return scheduler.supportsFeature("frequency.minutely.startDatetime");
            case HOURLY:
                return scheduler.supportsFeature("frequency.hourly.startDatetime");
            case DAILY:
            case WEEKLY:
            case MONTHLY:
            case EVENT:
                return true;
            case ONE_TIME:
                return scheduler.supportsFeature("frequency.onetime.startDatetime");
            default:
                return false;
        }
    }

    /**
     * Frequencies not listed, which include MINUTELY, HOURLY and EVENT, always show the recurrence
     * row.
     */
    private boolean hasRecurrence(DBTTaskScheduleConfiguration.Frequency frequency) {
        switch (frequency) {
            case DAILY:
                return scheduler.supportsFeature("frequency.daily.recurrence");
            case WEEKLY:
                return scheduler.supportsFeature("frequency.weekly.recurrence");
            case MONTHLY:
            case ONE_TIME:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns {date, time}, with null for any picker not requested. SWT months are zero-based like
     * Calendar.MONTH, so values pass straight through.
     */
    private DateTime[] createDatePickers(Composite startTimeComposite, Calendar startDateCal, boolean createStartDate, boolean createStartTime) {
        DateTime datePicker = null;
        DateTime timePicker = null;
        if (createStartDate) {
            datePicker = new DateTime(startTimeComposite, SWT.DATE | SWT.MEDIUM);
            datePicker.setDate(startDateCal.get(Calendar.YEAR), startDateCal.get(Calendar.MONTH), startDateCal.get(Calendar.DAY_OF_MONTH));
        }
        if (createStartTime) {
            timePicker = new DateTime(startTimeComposite, SWT.TIME | SWT.MEDIUM);
            timePicker.setTime(startDateCal.get(Calendar.HOUR_OF_DAY), startDateCal.get(Calendar.MINUTE), startDateCal.get(Calendar.SECOND));
        }
        return new DateTime[] { datePicker, timePicker };
    }

    /**
     * Wraps the label in its own one-column composite aligned to the top, so it sits beside a
     * taller checkbox block instead of centred.
     */
    private void createGroupLabel(Composite parent, String text) {
        Composite labelComposite = new Composite(parent, SWT.NONE);
        labelComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        GridLayout gl = new GridLayout(1, false);
        gl.marginWidth = 0;
        labelComposite.setLayout(gl);
        UIUtils.createControlLabel(labelComposite, text);
    }

    private void updateButtons() {
        // Null until the button bar exists, for instance if the configurator callback fires during
        // createDialogArea.
        Button button = getButton(IDialogConstants.OK_ID);
        if (button != null) {
            button.setEnabled(updateConfiguration());
        }
    }

    /**
     * Rebuilds the schedule fields of the configuration from the current widgets on every call and
     * returns whether the result is acceptable for the selected frequency.
     */
    private boolean updateConfiguration() {
        if (propertySource != null) {
            Map<String, Object> properties = propertySource.getPropertiesWithDefaults();
            for (Map.Entry<String, Object> prop : properties.entrySet()) {
                // Only non-null values are copied. A property that becomes null keeps its previous
                // value in the map.
                if (prop.getValue() != null) {
                    this.configuration.properties.put(prop.getKey(), prop.getValue());
                }
            }
        }

        // Lists and counters are reset on each pass so that selections made under another
        // frequency do not carry over.
        this.configuration.days = new ArrayList<>();
        this.configuration.months = new ArrayList<>();
        this.configuration.recurrence = 0;
        this.configuration.repetitionInterval = 0;

        TimeZone userSystemTimezone = TimeZone.getTimeZone(TimezoneRegistry.getUserDefaultTimezone());
        if (dialogConfigurator != null) {
            // Runs after the resets, so anything it writes to days, months, recurrence or
            // repetitionInterval stays unless the frequency branch below assigns the same field.
            dialogConfigurator.saveSettings(configuration);
        }
        // Starts at the current moment. A field without a picker keeps its current value. For
        // example, with only a time picker, the date stays today.
        Calendar cal = GregorianCalendar.getInstance(userSystemTimezone);
        if (startDatePickers != null) {
            boolean datePickerPresent = startDatePickers[0] != null && !startDatePickers[1].isDisposed();
            boolean timePickerPresent = startDatePickers[1] != null && !startDatePickers[1].isDisposed();
            if (datePickerPresent) {
                cal.set(Calendar.YEAR, this.startDatePickers[0].getYear());
                cal.set(Calendar.MONTH, this.startDatePickers[0].getMonth());
                cal.set(Calendar.DAY_OF_MONTH, this.startDatePickers[0].getDay());
            }
            if (timePickerPresent) {
                cal.set(Calendar.HOUR_OF_DAY, this.startDatePickers[1].getHours());
                cal.set(Calendar.MINUTE, this.startDatePickers[1].getMinutes());
                cal.set(Calendar.SECOND, this.startDatePickers[1].getSeconds());
            }
        }

        this.configuration.startTime = cal.getTime();

        switch (this.configuration.frequency) {
            case MINUTELY:
                if (isFrequencyComboSupported(this.configuration.frequency)) {
                    // The combo text is always one of the listed numbers, so MINUTELY on cron
                    // needs no further range check.
                    this.configuration.recurrence = CommonUtils.toInt(this.recurCombo.getText());
                    return true;
                } else {
                    this.configuration.recurrence = this.recurSpinner.getSelection();
                    if (scheduler.supportsFeature("frequency.minutely.recurrence.greaterThan59")) {
                        return this.configuration.recurrence > 0;
                    } else {
                        // Without the greaterThan59 feature, a minutely recurrence must be 1 to
                        // 59.
                        return this.configuration.recurrence > 0 && this.configuration.recurrence < 60;
                    }
                }
            case HOURLY:
                if (isFrequencyComboSupported(this.configuration.frequency)) {
                    this.configuration.recurrence = CommonUtils.toInt(this.recurCombo.getText());
                } else {
                    this.configuration.recurrence = this.recurSpinner.getSelection();
                }
                if (scheduler.supportsFeature("frequency.hourly.executionMinute")) {
                    this.configuration.executionMinute = this.executionMinuteSpinner.getSelection();
                    // Execution minute must be 0 to 59 and the recurrence positive.
                    return this.configuration.executionMinute > -1 && this.configuration.executionMinute < 60 && this.configuration.recurrence > 0;
                } else {
                    return this.configuration.recurrence > 0;
                }
            case DAILY:
                if (scheduler.supportsFeature("frequency.daily.recurrence")) {
                    this.configuration.recurrence = this.recurSpinner.getSelection();
                } else {
                    // Without daily recurrence support, a daily schedule always runs every day.
                    this.configuration.recurrence = 1;
                }
                return this.configuration.recurrence > 0;
            case WEEKLY:
                this.configuration.days = new ArrayList<>();
                for (Button btn : weekDayButtons) {
                    if (btn.getSelection()) {
                        this.configuration.days.add(((Number) btn.getData()).shortValue());
                    }
                }
                if (scheduler.supportsFeature("frequency.weekly.recurrence")) {
                    this.configuration.recurrence = this.recurSpinner.getSelection();
                    if (this.configuration.recurrence   <= 0) {
                        return false;
                    }
                }
                // A weekly schedule needs at least one weekday. Recurrence is checked only when
                // the scheduler supports it.
                return !this.configuration.days.isEmpty();
            case MONTHLY:
                for (Button btn : dayButtons) {
                    if (btn.getSelection()) {
                        this.configuration.days.add(((Number) btn.getData()).shortValue());
                    }
                }
                for (Button btn : monthButtons) {
                    if (btn.getSelection()) {
                        this.configuration.months.add(((Number) btn.getData()).shortValue());
                    }
                }
                // Days and months are both gathered first, then checked together.
                return isMonthsAndDaysCombinationValid(this.configuration.days, this.configuration.months);
            case ONE_TIME:
                // The one-time start must be later than the moment of validation. A time that
                // passes while the dialog is open fails the next check.
                return cal.after(GregorianCalendar.getInstance(userSystemTimezone));
        }
        return false;
    }

    /**
     * Requires at least one day and one month, accepts any special day value, and otherwise
     * requires every chosen day to fit in the longest chosen month.
     */
    private boolean isMonthsAndDaysCombinationValid(List<Short> days, List<Short> months) {
        if (days.isEmpty() || months.isEmpty()) {
            return false;
        }
        for (short d : days) {
            // Day 32 is the "Last" checkbox, and a 32 or 33 in the list makes the combination
            // valid right away.
            if (d == 32 || d == 33) {
                return true;
            }
        }
        // Without a 'last' day, each selected day must exist in at least one selected month
        int maxSupportedDay = 0;
        for (short m : months) {
            // Stored months are zero-based, while Month.of is one-based. maxLength gives 29 for
            // February. Example: days {30} with months {1} gives a maximum of 29 and is rejected;
            // adding month 2 raises the maximum to 31 and accepts it.
            int maxLength = Month.of(m + 1).maxLength();
            if (maxLength > maxSupportedDay) {
                maxSupportedDay = maxLength;
            }
        }
        for (short d : days) {
            if (d > maxSupportedDay) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void okPressed() {
        // Reads the widgets once more so the configuration handed over matches the final state.
        updateConfiguration();
        try {
            // A false result keeps the dialog open without a message.
            if (!scheduler.setTaskSchedule(task, configuration)) {
                return;
            }
        } catch (DBException e) {
            // The error names the task and uses the update or create wording. The dialog then
            // stays open for correction.
            DBWorkbench.getPlatformUI().showError(
                SchedulerUIMessages.schedule_error_title,
                NLS.bind(isUpdate ? SchedulerUIMessages.task_schedule_update_error : SchedulerUIMessages.task_schedule_create_error, task.getName()),
                e);
            return;
        }
        super.okPressed();
    }

}
