/*
 * Checks that trackMapTab writes its event label to the log: the log is cleared first, then every
 * captured entry is searched for the label string.
 */
package app.tracking;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.TestApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TrackingEventsTest {

    @Test
    public void eventReachesTheReporterWithItsLabel() {
        ShadowLog.clear();
        TrackingEvents.trackMapTab();
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            found |= item.msg.contains("地图解析");
        }
        assertTrue(found);
    }
}
