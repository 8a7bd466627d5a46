package core.app.tool.widget.archive.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * List header of the "my downloads" and "my shares" tabs (root of their header layouts). The
 * subclasses bind their views in onFinishInflate and decide what the states look like; the lists
 * drive them through the one-line calls below.
 */
public abstract class ArchiveUserDownHeader extends LinearLayout {

    /**
     * Click target of the header's action button, if the subclass has one.
     */
    public View.OnClickListener clickListener;

    public ArchiveUserDownHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the header for the list's content: true when the list is empty.
     */
    public abstract void updateState(boolean empty);

    public abstract void hideLoginViews();

    public abstract void showLoginViews();

    /**
     * Signed in: the log-in prompt goes away.
     */
    public void showLoggedIn() {
        hideLoginViews();
    }

    /**
     * Signed out: the log-in prompt is shown.
     */
    public void showLoggedOut() {
        showLoginViews();
    }

    public void setEmpty(boolean empty) {
        updateState(empty);
    }

    public void setShareClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
