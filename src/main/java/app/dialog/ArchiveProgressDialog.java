/*
 * Shows a progress dialog that keeps its title, description and bar theme in fields and pushes
 * them onto the views when bindView runs. Before binding, the setters only store values. Once the
 * views exist, setTitle and setDesc also update the text. finished and failed are read only inside
 * bindView, so they choose the bar theme only for the next bind.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.archive.DownProcess;

import app.buildinfo.dialog.BaseDialog;

/**
 * 通用存档进度对话框
 */
public class ArchiveProgressDialog extends BaseDialog {
    public String title, desc;
    public DownProcess progressBar;
    public TextView noticeView, titleView;
    public boolean finished, failed;

    public ArchiveProgressDialog(Context context) {
        super(context);
    }

    /**
     * An empty or null title is ignored, so any earlier title is kept.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return;
        }

        this.desc = desc;
        if (noticeView != null) {
            noticeView.setText(desc);
        }
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /**
     * Does nothing until bindView has found the bar.
     */
    public void updateProgress(long progress, long progressMax) {
        if (progressBar != null) {
            progressBar.setProgress(progress, progressMax);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_archive_progress;
    }

    @Override
    public void bindView(View v) {
        bindCancel(R.id.dlg_archive_progress_close);

        progressBar = v.findViewById(R.id.dlg_archive_progress_process);
        noticeView = v.findViewById(R.id.dlg_archive_progress_notice);
        titleView = v.findViewById(R.id.dlg_archive_progress_title);

        // When both flags are set, finished takes precedence over failed.
        if (finished) {
            progressBar.applyYhTheme();
        } else if (failed) {
            progressBar.applyTkTheme();
        } else {
            progressBar.applyMainTheme();
        }

        // Replays the values stored before the views existed.
        setTitle(title);
        setDesc(desc);
    }
}
