/*
 * Shared logic for the archive name dialogs: it wires the cancel and confirm buttons, picks upload
 * or overwrite wording, and validates the typed name. A null archive means a new upload; a set
 * archive means overwriting, so its name is prefilled and quoted in the notice. bindViews must run
 * before confirm, since it sets the dialog and the input field that confirm reads.
 */
package app.floating.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.buildinfo.text.SpanUtils;
import app.modules.base.utils.ToastManager;
import app.download.task.Archive;
import app.floating.callback.DownloadCallback;

public class ArchiveDialogHelper {

    public EditText nameInput;
    public DownloadCallback callback;
    public Archive archive;
    public TextView toastView;
    public Dialog dialog;

    public Context context;

    public ArchiveDialogHelper() {

    }

    public void hideToast() {
        if (toastView != null) {
            toastView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the dialog so confirm can dismiss it later; the view ids are passed in, so the layout
     * stays with the caller.
     */
    public void bindViews(final Dialog dialog, View contentView, int cancelId, int sureId,
                          int titleId, int noticeId, int nameId) {
        this.dialog = dialog;
        View cancel = contentView.findViewById(cancelId);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before onCancel, so the callback runs with the dialog already closed.
                dialog.dismiss();
                if (getCallback() != null) {
                    getCallback().onCancel();
                }
            }
        });
        View sure = contentView.findViewById(sureId);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        TextView title = contentView.findViewById(titleId);
        TextView notice = contentView.findViewById(noticeId);
        nameInput = contentView.findViewById(nameId);
        if (archive != null) {
            nameInput.setText(archive.archiveName);
            // Puts the cursor after the prefilled name, so typing appends to it.
            nameInput.setSelection(nameInput.getText().length());
        }
        if (archive == null) {
            sure.setBackgroundResource(R.drawable.icon_upload);
            title.setText(R.string.dlg_archive_upload_title);
            notice.setText("请输入存档名上传本地存档，便于管理自己的云存档~（默认上传人物+建筑存档）");
        } else {
            sure.setBackgroundResource(R.drawable.icon_recover);
            title.setText(R.string.text_game_plugin_dlg_archive_cover_title);
            SpannableStringBuilder builder=new SpannableStringBuilder();
            builder.append("上传存档将覆盖原有存档“");
            int beginPos = builder.length();
            builder.append(String.format("%s",archive.archiveName));
            int endPos = builder.length();
            // Colours only the archive name, between beginPos and endPos, with a fixed opaque
            // colour.
            SpanUtils.setSpan(builder,new ForegroundColorSpan(0xFF0055FF),beginPos,endPos);
            builder.append("”，请修改存档名称后上传~（默认上传人物+建筑存档）~");
            notice.setText(builder);
        }
    }

    /**
     * Falls back to the global toast manager when no inline view was set.
     */
    private void showToast(Context context, int resId) {
        if (toastView == null) {
            ToastManager.getInstance().show(resId);
        } else {
            toastView.setText(resId);
            toastView.setVisibility(View.VISIBLE);
        }
    }

    private DownloadCallback getCallback() {
        return callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setToastView(TextView toastView) {
        this.toastView = toastView;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setArchive(Archive archive) {
        this.archive = archive;
    }

    public void confirm() {
        String name = nameInput.getText().toString();
        int length = name.length();
        // Accepts 3 to 50 characters inclusive; e.g. "ab" shows the error and leaves the dialog
        // open, while "abc" passes.
        if (length < 3 || length > 50) {
            showToast(context, R.string.text_game_plugin_dlg_archive_name_toast);
            return;
        }
        // Any inline error shown earlier is hidden before the dialog closes.
        hideToast();
        dialog.dismiss();
        if (getCallback() != null) {
            // Passes the typed name with the archive, which is null in upload mode; false and null
            // are fixed arguments here.
            getCallback().onDownloadResult(name, archive, false, null);
        }
    }

}
