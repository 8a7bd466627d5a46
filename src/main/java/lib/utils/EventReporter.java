package lib.utils;

import app.core.base.helper.Logger;

/**
 * Analytics sink. No analytics service is bundled, so each event is written to the app log.
 */
public class EventReporter {

    public static void onEvent(String tag, String category, String label) {
        Logger.log(tag, category, label);
    }
}
