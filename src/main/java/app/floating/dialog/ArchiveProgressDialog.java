/*
 * Floating progress dialog whose title, notice and bar theme can be set before or after its views
 * exist. The setters cache values in fields so that bindViews can apply them once the layout is
 * inflated, and they also update the views directly when those are already bound.
 */
package app.floating.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.archive.DownProcess;

/**
 * 进度弹窗
 */
public class ArchiveProgressDialog extends FloatingDialog {

    public TextView titleView;
    public DownProcess progressBar;
    public TextView noticeView;
    public String title;
    public String notice;
    /**
     * completed and cancelled pick the bar theme only when bindViews runs; changing them
     * afterwards does not restyle the bar.
     */
    public boolean completed;
    public boolean cancelled;

    public ArchiveProgressDialog(Context context) {
        super(context);
    }

    @Override
    public boolean shouldCheckOrientation() {
        return false;
    }

    @Override
    public void bindViews(View contentView) {
        bindCancelButton(R.id.dlg_archive_progress_close);
        progressBar = contentView.findViewById(R.id.dlg_archive_progress_process);
        noticeView = contentView.findViewById(R.id.dlg_archive_progress_notice);
        titleView = contentView.findViewById(R.id.dlg_archive_progress_title);
        // completed wins over cancelled if both are set; when neither is set, the main theme is
        // used.
        if (completed) {
            progressBar.applyYhTheme();
        } else if (cancelled) {
            progressBar.applyTkTheme();
        } else {
            progressBar.applyMainTheme();
        }
        setTitle(title);
        setNotice(notice);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tk_floating_dlg_archive_progress;
    }

    public void updateProgress(long current, long total) {
        // Calls made before bindViews are dropped, because the bar is still null.
        if (progressBar != null){
            progressBar.setProgress(current,total);
        }
    }

    public void setTitle(String title){
        // Null or empty text is ignored and the previous title is kept; setNotice follows the same
        // rule.
        if (TextUtils.isEmpty(title))
            return;
        this.title = title;
        if (titleView != null){
            titleView.setText(title);
        }
    }

    public void setNotice(String notice){
        if (TextUtils.isEmpty(notice))
            return;
        this.notice = notice;
        if (noticeView != null){
            noticeView.setText(notice);
        }
    }

    /**
     * Must be called before the dialog binds its views to affect the theme.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

}
