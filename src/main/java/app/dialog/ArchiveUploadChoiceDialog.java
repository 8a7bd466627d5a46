/*
 * Lists the task's archives in up to five fixed rows showing name, latest time, title and size,
 * and lets the user mark one. On confirm it writes that archive back to the task. bindView builds
 * the rows, bindItem wires each row's click to the shared selected field, and submit copies
 * selected into task.archive before the base confirm runs.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.buildinfo.dialog.BaseDialog;
import app.core.common.util.FileSizeUtils;
import app.core.common.util.TimeFormatter;
import app.download.task.Archive;
import app.download.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传前选择要覆盖的云端存档（应用内版本，浮窗版本是 ArchiveChoiceDialog）。
 */
public class ArchiveUploadChoiceDialog extends BaseDialog {
    public DownloadTask task;
    /**
     * The five fixed rows in layout order.
     */
    public List<View> itemViews = new ArrayList<>();
    /**
     * The archive marked now; each row's archive is compared with it by resolved id when rows are
     * bound.
     */
    public Archive selected;

    public ArchiveUploadChoiceDialog(Context context) {
        super(context);
    }

    /**
     * Must be set before the dialog is shown; its archives fill the rows and the first one starts
     * chosen. On confirm the chosen one becomes task.archive.
     */
    public void setTask(DownloadTask task) {
        this.task = task;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_archive_upload_choice;
    }

    @Override
    public void bindView(View v) {
        bindCancel(R.id.dlg_tk_two_btn_cancel);
        bindSubmit(R.id.dlg_tk_two_btn_sure);

        itemViews.add(v.findViewById(R.id.dlg_archive_upload_choice_item_1));
        itemViews.add(v.findViewById(R.id.dlg_archive_upload_choice_item_2));
        itemViews.add(v.findViewById(R.id.dlg_archive_upload_choice_item_3));
        itemViews.add(v.findViewById(R.id.dlg_archive_upload_choice_item_4));
        itemViews.add(v.findViewById(R.id.dlg_archive_upload_choice_item_5));
        ViewGroup content = v.findViewById(R.id.dlg_archive_upload_choice_content);
        // The number of rows bound is capped by both the content's children and the archives: with
        // three archives, rows 1–3 are filled and rows 4 and 5 hidden.
        int count = Math.min(content.getChildCount(), task.archives.size());

        // Needs at least one archive, since get(0) throws on an empty list. selected is set before
        // the loop so that bindItem marks the first row.
        selected = task.archives.get(0);
        for (int i = 0; i < count; i++) {
            bindItem(itemViews.get(i), task.archives.get(i));
        }
        // Rows without an archive are hidden.
        for (int i = count; i < itemViews.size(); i++) {
            itemViews.get(i).setVisibility(View.GONE);
        }
    }

    private void bindItem(View itemView, final Archive archive) {
        ((TextView) itemView.findViewById(R.id.dlg_archive_upload_choice_item_name)).setText(archive.archiveName);
        ((TextView) itemView.findViewById(R.id.dlg_archive_upload_choice_item_desc)).setText(TimeFormatter.format(archive.getLatestDatetime()));
        ((TextView) itemView.findViewById(R.id.dlg_archive_upload_choice_item_notice)).setText(archive.getTitleText());
        ((TextView) itemView.findViewById(R.id.dlg_archive_upload_choice_item_size)).setText(FileSizeUtils.format(archive.archiveSize));
        final View select = itemView.findViewById(R.id.dlg_archive_upload_choice_item_select);
        // A row starts marked when its archive's resolved id equals selected's, so at bind time
        // that is the first row and any other with the same id.
        select.setSelected(isSameArchive(archive, selected));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one row is marked at a time.
                for (View item : itemViews) {
                    item.findViewById(R.id.dlg_archive_upload_choice_item_select).setSelected(false);
                }
                // The last row clicked wins; with no click, the first archive stays chosen.
                selected = archive;
                select.setSelected(true);
            }
        });
        // Set visible explicitly so the row shows whatever visibility the layout gave it.
        itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Archives are matched by resolved id, as in the floating twin.
     */
    private boolean isSameArchive(Archive a, Archive b) {
        // A null on either side never matches, even two nulls.
        if (a == null || b == null) {
            return false;
        }
        return TextUtils.equals(a.getResolvedId(), b.getResolvedId());
    }

    @Override
    public void submit(View v) {
        // Stored before super.submit so the confirm listener sees the chosen archive.
        task.archive = selected;
        super.submit(v);
    }
}
