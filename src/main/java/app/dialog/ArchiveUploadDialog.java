/*
 * Asks for an archive title and writes it into a DownloadTask before submitting. In cover mode,
 * task.archive fills the notice and prefills the title. Otherwise the notice depends on whether
 * PluginLocator reports external storage. submit accepts titles of 3 to 50 chars, hides the
 * keyboard, and only then updates the task and calls super.submit.
 */
package app.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.download.task.DownloadTask;
import app.buildinfo.dialog.BaseDialog;
import app.buildinfo.text.SpanUtils;
import app.common.lib.utils.InputMethodUtils;
import app.modules.base.utils.ToastManager;
import app.settings.PluginLocator;

/**
 * 存档上传对话框
 */
public class ArchiveUploadDialog extends BaseDialog {
    public EditText titleInput;
    public TextView noticeText;
    public DownloadTask task;

    public ArchiveUploadDialog(Context context) {
        super(context);
    }

    /**
     * 操作的存档信息
     */
    public void setTask(DownloadTask task) {
        this.task = task;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_archive_upload_cover;
    }

    /**
     * Requires setTask to be called before the dialog is shown. A non-null task.archive
     * selects cover mode with a prefilled title; null shows the plain upload notice.
     */
    @Override
    public void bindView(View v) {
        if (task.archive != null) {
            // The dialog title is set only in cover mode; the other mode leaves it unchanged.
            setTitle(R.string.dlg_archive_upload_cover_title);
        }
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the title input work with the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


        titleInput = v.findViewById(R.id.dlg_archive_upload_cover_input);
        noticeText = v.findViewById(R.id.dlg_archive_upload_cover_notice);

        int start, end;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (task.archive != null) {
            ssb.append(context.getString(R.string.dlg_archive_upload_notice_cover_1));
            start = ssb.length();
            // The archive name is colored between start and end, then three more notice strings
            // follow it.
            ssb.append(task.archive.archiveName);
            end = ssb.length();
            SpanUtils.setSpan(ssb, new ForegroundColorSpan(0xFF0055FF), start, end);
            ssb.append(context.getString(R.string.dlg_archive_upload_notice_cover_2));
            ssb.append(context.getString(R.string.dlg_archive_upload_notice_cover_3));
            ssb.append(context.getString(R.string.dlg_archive_upload_notice_cover_4));
            titleInput.setText(task.archive.archiveName);
            // Puts the cursor after the prefilled name.
            titleInput.setSelection(task.archive.archiveName.length());
        } else {
            final PluginLocator locator = PluginLocator.getInstance();
            // This mode shows a single notice string, so no span is added.
            ssb.append(context.getString(locator.isOnExternalStorage() ? R.string.dlg_archive_upload_notice_vs : R.string.dlg_archive_upload_notice));
        }
        noticeText.setText(ssb);

        // The submit button's background is swapped for the upload icon.
        v.findViewById(R.id.dlg_tk_two_btn_sure).setBackgroundResource(R.drawable.icon_upload);
        bindCancel(R.id.dlg_tk_two_btn_cancel);
        bindSubmit(R.id.dlg_tk_two_btn_sure);
    }

    @Override
    public void submit(View v) {
        String title = titleInput.getText().toString();
        int titleLength = title.length();
        // For example, "ab" (2 chars) or a 51-char title shows the length toast and returns before
        // the task is touched; 3 to 50 chars pass.
        if (titleLength < 3 || titleLength > 50) {
            ToastManager.getInstance().show(R.string.toast_archive_name_length_err);
            return;
        }
        InputMethodUtils.FocusHelper.hideSoftInput(titleInput);
        // The title is stored in archiveName and isShare is cleared before super.submit, so the
        // task is updated first.
        task.archiveName = title;
        task.isShare = false;
        super.submit(v);
    }
}
