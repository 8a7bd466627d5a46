/*
 * Passes tag, category and label unchanged to EventReporter.onEvent, with no checks of its own.
 */
package app.core.base.track;

import lib.utils.EventReporter;

/**
 * Reports an event through EventReporter.
 */
public class ReportHelper {

    public static void report(String tag, String category, String label) {
        EventReporter.onEvent(tag, category, label);
    }
}
