/*
 * Checks the navigator-to-activity path. ActivityNavigator.start, called with the application
 * context, records an intent for BaseActivity with FLAG_ACTIVITY_NEW_TASK. Building the activity
 * from that intent creates the named fragment, passes the extras as its arguments, attaches its
 * layout inside the activity's frame and uses f_title as the window title. PageFragment gives the
 * test a known layout to look for.
 */
package com.ralrivia.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralrivia.toca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.TestApplication;
import app.navigation.ActivityNavigator;
import app.ui.list.ServiceComponent;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class BaseActivityTest {

    /**
     * A plain page showing a single frame.
     */
    public static class PageFragment extends ServiceComponent {
        /**
         * Returning layout_frame makes the page's root view carry that id, which the test compares
         * with the view's id.
         */
        @Override
        public int getLayoutResId() {
            return R.layout.layout_frame;
        }
    }

    @Test
    public void pageOpenedByNavigatorShowsItsLayoutAndTitle() {
        Application application = RuntimeEnvironment.getApplication();
        Intent extras = new Intent();
        extras.putExtra("has_title", false);
        extras.putExtra("f_title", "存档详情");
        extras.putExtra("f_translucent", 0);
        ActivityNavigator.start(application, PageFragment.class, extras);

        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, since
        // there is no calling task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The intent is only recorded, so the activity is built from it by hand.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, started).setup().get();

        ServiceComponent page = activity.currentFragment;
        assertTrue(page instanceof PageFragment);
        assertTrue(page.isAdded());
        assertEquals("存档详情", page.getArguments().getString("f_title"));
        View pageView = page.getView();
        assertNotNull(pageView);
        assertEquals(R.id.layout_frame, pageView.getId());
        // The page's layout sits in the activity's frame and is shown.
        assertSame(activity.findViewById(R.id.layout_frame), pageView.getParent());
        assertTrue(pageView.isShown());
        assertEquals("存档详情", activity.getTitle().toString());
    }
}
