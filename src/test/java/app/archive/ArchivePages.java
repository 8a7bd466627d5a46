package app.archive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.base.activity.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.Requests;
import app.archive.store.ArchivePraisePrefs;
import app.download.task.Archive;
import app.navigation.ActivityNavigator;
import app.ui.list.BaseListFragment;
import app.ui.list.ServiceComponent;
import server.StubServer;

/**
 * Opens the archive pages the way the app does and reads what they show.
 */
public final class ArchivePages {

    private ArchivePages() {
    }

    /**
     * A fresh server stand-in and app state: the seed data, nobody signed in, no local like
     * counts of an earlier test. The pages read their texts through App.getAppInstance(), so the
     * tests run with the app's own Application.
     */
    public static void reset() {
        StubServer.start().reset();
        ArchivePraisePrefs.instance = null;
    }

    /**
     * Opens page through ActivityNavigator (as its callers do) and starts the host activity it
     * asked for; returns the host.
     */
    public static BaseActivity open(Class<? extends Fragment> page, Intent extras) {
        ActivityNavigator.start(RuntimeEnvironment.getApplication(), page, extras);
        return host();
    }

    /**
     * Starts the activity that the app asked for last (a page opened with ActivityNavigator).
     */
    @SuppressWarnings("unchecked")
    public static BaseActivity host() {
        Application application = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(application).getNextStartedActivity();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            BaseActivity activity = (BaseActivity) Robolectric.buildActivity(type, started).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits (answers of the server stand-in arrive on the main thread) until the list holds at
     * least count rows.
     */
    public static void awaitRows(BaseListFragment<?, ?, ?> list, int count) {
        Requests.idleUntil(() -> list.items.size() >= count);
        idle();
    }

    public static List<String> names(BaseListFragment<?, Archive, ?> list) {
        List<String> names = new ArrayList<>();
        for (Archive archive : list.items) {
            names.add(archive.archiveName);
        }
        return names;
    }

    /**
     * The row view of the list's item at index (the list's header rows come first).
     */
    public static View row(BaseListFragment<?, ?, ?> list, int index) {
        RecyclerView recycler = list.recyclerView;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        int headers = recycler.getAdapter().getItemCount() - list.adapter.getItemCount();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            RecyclerView.ViewHolder holder = recycler.getChildViewHolder(child);
            if (holder.getBindingAdapter() == list.adapter && holder.getBindingAdapterPosition() == index) {
                return child;
            }
        }
        throw new AssertionError("no row " + index + " (" + headers + " header/footer rows)");
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The message the list's loading layout shows over the list (empty text or error), or "" when
     * none is shown.
     */
    public static String shownMessage(BaseListFragment<?, ?, ?> list) {
        TextView message = list.loadingLayout.messageView;
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
    }

    @SuppressWarnings("unchecked")
    public static <T extends ServiceComponent> T child(ServiceComponent parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return (T) f;
            }
        }
        throw new AssertionError("no visible " + type.getSimpleName());
    }
}
