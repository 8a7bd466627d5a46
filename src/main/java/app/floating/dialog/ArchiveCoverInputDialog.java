/*
 * Floating dialog for entering an archive name, which hands all button, text and validation work
 * to an ArchiveDialogHelper. setArchive and setCallback only forward to the helper, so they must
 * be called before bindViews for the prefilled name and the mode to apply.
 */
package app.floating.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.ralrivia.toca.R;

import app.download.task.Archive;
import app.floating.callback.DownloadCallback;

/**
 * 上传弹窗
 */
public class ArchiveCoverInputDialog extends FloatingDialog {
    public ArchiveDialogHelper helper;

    public ArchiveCoverInputDialog(Context context) {
        super(context);
        helper = new ArchiveDialogHelper();
        helper.setContext(context);
    }

    public void setArchive(Archive archive) {
        helper.setArchive(archive);
    }

    public void setCallback(DownloadCallback callback){
        helper.setCallback(callback);
    }

    @Override
    public boolean shouldCheckOrientation() {
        return false;
    }

    @Override
    public void bindViews(View contentView) {
        // A no-op listener makes the content view clickable, so taps on it are consumed and do
        // nothing.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Clearing this flag lets the soft keyboard serve the name field in this window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        helper.bindViews(this, contentView, R.id.dlg_tk_two_btn_cancel, R.id.dlg_tk_two_btn_sure,
                R.id.tk_floating_dlg_archive_cover_input_title,
                R.id.tk_floating_dlg_archive_cover_input_notice,
                R.id.tk_floating_dlg_archive_cover_input_input);
        // Validation errors then show in this inline view instead of a global toast.
        helper.setToastView(contentView.findViewById(R.id.tk_floating_dlg_archive_cover_input_toast));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tk_floating_dlg_archive_cover_input;
    }

}
