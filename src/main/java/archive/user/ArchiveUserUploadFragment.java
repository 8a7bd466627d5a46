/*
 * Lists archives through an upload adapter, under a header that holds a notice and one button. The
 * button uploads when the user is logged in and opens login otherwise, and refresh swaps its
 * background to match the login state. Retrying an entry opens a share dialog for that archive.
 * The dialog's callbacks either send the share to the presenter or open the photo picker.
 */
package archive.user;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import java.util.ArrayList;

import app.archive.ArchiveBaseListFragment;
import app.dialog.ArchiveShareDialog;
import app.download.task.Archive;
import e.a.b.g.login.LoginFragment;
import app.photo.ui.ChoicePhotoFragment;
import app.resource.list.ArchiveShareFragment;
import app.settings.ConfigStore;
import archive.user.item.ArchiveAdapter;
import archive.user.item.ArchiveUploadAdapter;
import app.modules.base.helper.DialogManager;
import core.ui.recycler.ListAdapter;
import app.client.base.manager.login.LoginManager;

public class ArchiveUserUploadFragment extends ArchiveBaseListFragment<ArchiveShareFragment> {
    public View uploadButton;

    @Override
    public void refresh() {
        if (LoginManager.getInstance().isLogin()) {
            // uploadButton is assigned in onViewCreated, so a refresh before the view exists skips
            // the update.
            if(uploadButton != null) {
                uploadButton.setBackgroundResource(R.drawable.icon_upload_btn);
            }
        } else {
            if(uploadButton != null) {
                uploadButton.setBackgroundResource(R.drawable.icon_login_btn);
            }
        }
    }

    @Override
    public void onRetry(Context context, final Archive archive) {
        // The dialog is prefilled with the archive, which is final so the callbacks can capture
        // it.
        final ArchiveShareDialog dialog = new ArchiveShareDialog(context);
        dialog.setArchiveDraft(archive);
        dialog.setCallback(new ArchiveShareDialog.ShareCallback() {
            @Override
            public void onShare(String path, String title, String desc) {
                // The path, title and description come from the dialog and are sent with the
                // archive being retried.
                presenter.shareFiles(archive, path, title, desc);
            }

            @Override
            public void onPickImage() {
               // The size limit is read from ConfigStore when the picker opens, and an empty list
               // is the last argument.
               ChoicePhotoFragment.openPicker(activity, false, 0, 1, ConfigStore.getInstance().getConfig().picLimitSize, new ArrayList<>());
            }
        });
        DialogManager.getInstance().show(this.activity, dialog);
    }

    @Override
    public ListAdapter<Archive> createAdapter() {
        ArchiveAdapter adapter = new ArchiveUploadAdapter();
        // This fragment is the adapter's listener.
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public CharSequence getEmptyMessage() {
        return App.getAppInstance().getString(R.string.data_none);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View root) {
        super.onViewCreated(inflater, root);
        View headerView = inflater.inflate(R.layout.layout_main_archive_user_upload, null);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        TextView noticeView = headerView.findViewById(R.id.main_archive_user_upload_layout_notice);
        noticeView.setText(R.string.archive_user_upload_notice);

        uploadButton = headerView.findViewById(R.id.main_archive_user_upload_layout_btn);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().isLogin()) {
                    presenter.uploadArchive();
                } else {
                   LoginFragment.launch(activity);
                }
            }
        });
        // Called once here so the button shows the right background before the header is added to
        // the list.
        refresh();
        recyclerView.addHeader(headerView);
    }

    @Override
    public int getHeaderLayoutId() {
        // The header is added by hand in onViewCreated, not by layout id.
        return 0;
    }

    @Override
    public String getPageName() {
        return "ArchiveUserUploadFragment";
    }
}
