/*
 * Dialog that lets the user pick one archive from a task's archive list and, on confirm, stores
 * the pick on that task. setChoiceData must run before bindViews, which fills up to five fixed
 * item rows, preselects the first archive and hides the unused rows. Each row click moves the
 * single selection, and onSureClick writes the current pick back to the task before dismissing.
 */
package app.floating.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.core.common.util.FileSizeUtils;
import app.core.common.util.TimeFormatter;
import app.download.task.Archive;
import app.download.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传弹窗
 */
public class ArchiveChoiceDialog extends FloatingDialog {
    public static final String TAG = ArchiveChoiceDialog.class.getSimpleName();

    public DownloadTask choiceData;
    /**
     * Holds the five fixed row views in layout order; filled in bindViews.
     */
    public List<View> itemViews = new ArrayList<>();
    /**
     * Current pick; rows are matched to it by resolved id, not by reference.
     */
    public Archive selected;

    public ArchiveChoiceDialog(Context context) {
        super(context);
    }

    @Override
    public boolean shouldCheckOrientation() {
        return false;
    }

    @Override
    public void onSureClick(View v) {
        // Written before the sure listener runs, so that listener already sees the chosen archive
        // on the task.
        choiceData.archive = selected;
        super.onSureClick(v);
        dismiss();
    }

    public void setChoiceData(DownloadTask choiceData) {
        this.choiceData = choiceData;
    }

    @Override
    public void bindViews(View contentView) {
        bindCancelButton(R.id.dlg_tk_two_btn_cancel);
        bindSureButton(R.id.dlg_tk_two_btn_sure);
        ViewGroup viewGroup = contentView.findViewById(R.id.dlg_archive_upload_choice_content);
        int childViewCount = viewGroup.getChildCount();
        // The number of rows shown is capped by both the container's child count and the archive
        // count; e.g. 5 children and 3 archives give 3 bound rows.
        int actualCount = Math.min(childViewCount, choiceData.archives.size());
        itemViews.add(contentView.findViewById(R.id.dlg_archive_upload_choice_item_1));
        itemViews.add(contentView.findViewById(R.id.dlg_archive_upload_choice_item_2));
        itemViews.add(contentView.findViewById(R.id.dlg_archive_upload_choice_item_3));
        itemViews.add(contentView.findViewById(R.id.dlg_archive_upload_choice_item_4));
        itemViews.add(contentView.findViewById(R.id.dlg_archive_upload_choice_item_5));
        clearItemSelections();
        // The first archive is the default pick, so the list must hold at least one entry;
        // bindItem below then marks that row as selected.
        selected = choiceData.archives.get(0);
        for (int i = 0; i < actualCount; i++) {
            bindItem(itemViews.get(i), choiceData.archives.get(i));
        }
        // Leftover rows, e.g. indexes 3 and 4 when there are three archives, are hidden and their
        // select marker is made non-clickable.
        for (int i = actualCount; i < viewGroup.getChildCount(); i++) {
            itemViews.get(i).setVisibility(View.GONE);
            itemViews.get(i).findViewById(R.id.dlg_archive_upload_choice_item_select).setClickable(false);
        }
    }

    private void bindItem(View itemView, final Archive archive) {
        TextView nameView = itemView.findViewById(R.id.dlg_archive_upload_choice_item_name);
        nameView.setText(archive.archiveName);
        final View select = itemView.findViewById(R.id.dlg_archive_upload_choice_item_select);
        select.setSelected(isSameArchive(archive, selected));
        TextView desc = itemView.findViewById(R.id.dlg_archive_upload_choice_item_desc);
        desc.setText(TimeFormatter.format(archive.getLatestDatetime()));
        TextView notice = itemView.findViewById(R.id.dlg_archive_upload_choice_item_notice);
        notice.setText(archive.getTitleText());
        TextView size = itemView.findViewById(R.id.dlg_archive_upload_choice_item_size);
        size.setText(FileSizeUtils.format(archive.archiveSize));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every marker first so that only the tapped row stays selected.
                clearItemSelections();
                selected = archive;
                select.setSelected(isSameArchive(archive, selected));
            }
        });
        itemView.setVisibility(View.VISIBLE);
    }

    private void clearItemSelections() {
        for (View itemView : itemViews) {
            itemView.findViewById(R.id.dlg_archive_upload_choice_item_select).setSelected(false);
        }
    }

    private boolean isSameArchive(Archive a, Archive b) {
        if (a == null || b == null) {
            return false;
        }
        // Ids are compared with TextUtils.equals, so two null ids count as equal; a null archive
        // never matches.
        return TextUtils.equals(a.getResolvedId(), b.getResolvedId());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tk_floating_dlg_archive_choice_cover;
    }

}
