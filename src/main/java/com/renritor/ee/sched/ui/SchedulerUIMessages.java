/*
 * Declares the localized strings that the scheduler handlers show in titles, errors, warnings and
 * notifications. The static initializer has Eclipse NLS fill each public static String field from
 * the properties bundle entry whose key matches the field name, so a field renamed here needs its
 * bundle key renamed too.
 */
package com.renritor.ee.sched.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Scheduler UI messages
 */
public class SchedulerUIMessages extends NLS {
    /**
     * Base name of the properties bundle, so that locale variants are found next to it by the
     * usual bundle suffix rules.
     */
    private static final String BUNDLE_NAME = "com.renritor.ee.sched.ui.SchedulerUIMessages"; //$NON-NLS-1$

    public static String scheduler_error_title;

    public static String task_schedule_error_title;

    public static String task_schedule_eap_unavailable;
    public static String task_schedule_edit_title;
    public static String task_schedule_invalid;
    public static String task_scheduled_title;

    public static String task_scheduled_message;
    public static String task_schedule_type_unavailable;
    public static String scheduler_warnings_title;
    public static String schedule_error_title;


    public static String task_schedule_update_error;

    public static String task_schedule_create_error;

    public static String dialog_remove_task_schedule_title;

    public static String dialog_remove_task_schedule_message;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, SchedulerUIMessages.class);
    }

    /**
     * Only the static fields are used, so the class is never instantiated.
     */
    private SchedulerUIMessages() {
    }
}
