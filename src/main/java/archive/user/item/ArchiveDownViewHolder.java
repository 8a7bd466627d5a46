/*
 * Row holder for the "down" archive list that adds a banner, description, author, praise counter,
 * delete button and an optional colored status line to the shared archive row. The constructor
 * wires click handlers once and reads the current item only when clicked, while bind refills every
 * view for each new item. All actions go through actionListener, which must be set before bind or
 * a click runs. The showDelete and showStatus flags come from the adapter at creation and decide
 * which views bind shows.
 */
package archive.user.item;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.toca.R;

import app.download.task.Archive;
import app.image.ImageLoader;
import app.buildinfo.text.SpanUtils;
import app.modules.base.utils.ToastManager;

public class ArchiveDownViewHolder extends ArchiveViewHolder {

    public ImageView userIconView;
    public TextView userNameView;
    public TextView praiseView;
    public ImageView bannerView;
    public TextView descView;
    public View deleteView;
    public TextView authView;
    public TextView reasonView;

    /**
     * Fixed for the holder's lifetime in practice, since the adapter sets them only once, right
     * after construction.
     */
    public boolean showDelete;
    public boolean showStatus;

    public ArchiveDownViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        bannerView = findView(R.id.archive_user_down_item_layout_banner);
        descView = findView(R.id.archive_user_down_item_layout_desc);
        deleteView = findView(R.id.archive_user_down_item_layout_del);
        userIconView = view.findViewById(R.id.archive_user_down_item_layout_user_icon);
        userNameView = view.findViewById(R.id.archive_user_down_item_layout_user_name);
        praiseView = view.findViewById(R.id.archive_user_down_item_layout_praise);
        authView = view.findViewById(R.id.archive_user_down_item_layout_auth);
        reasonView = view.findViewById(R.id.archive_user_down_item_layout_reason);
        // A row click reaches onRemove only when the item is neither rejected, unpublished nor
        // draft; those three cases show a toast instead.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null)
                    return;
                if (item.isRejected() || item.isUnpublished()) {
                    ToastManager.getInstance().showToast(R.string.toast_archive_rejected);
                } else if (item.isDraft()) {
                    ToastManager.getInstance().showToast(R.string.toast_archive_draft);
                } else {
                    actionListener.onRemove(item);
                }
            }
        });
        // A praise click calls onPraise. The view is made unclickable in bind once isPraised reports
        // true.
        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null)
                    return;
                actionListener.onPraise(item);
            }
        });
        // The delete view calls onFinish, not onRemove; it can be clicked only while showDelete
        // made it visible.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null)
                    return;
                actionListener.onFinish(item);
            }
        });

    }

    @Override
    public void bind(Archive archive, int position) {
        super.bind(archive, position);
        // Both callbacks return false, so Glide still applies the loaded image or its error
        // handling to bannerView as usual.
        ImageLoader.loadImage(item.archiveCover, bannerView, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        descView.setText(item.description);
        // categoryView is found by the base class through getCategoryViewId and holds the title
        // text here.
        categoryView.setText(item.getTitleText());
        if (showDelete)
            deleteView.setVisibility(View.VISIBLE);
        else
            deleteView.setVisibility(View.GONE);
        // The status line is a fixed label followed by a colored status part; start is taken after
        // the label so only the status text is colored.
        if (showStatus) {
            reasonView.setVisibility(View.VISIBLE);
            String status = item.status;
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(getString(R.string.text_game_plugin_archive_status));
            int start = ssb.length();
            int color = 0;
            // Example: status "published" with topFlag 1 appends the success text and then the
            // recommend text, and both fall inside the blue span because end is measured after
            // both.
            if ("published".equals(status)) {
                ssb.append(getString(R.string.text_game_plugin_archive_status_success));
                color = 0xff0055ff;
                if (item.topFlag == 1) {
                    ssb.append(getResources().getString(R.string.text_game_plugin_archive_status_recommend));
                }
            } else if ("draft".equals(status)) {
                ssb.append(getString(R.string.text_game_plugin_archive_status_check));
                color = 0xffffb21a;
            } else if ("rejected".equals(status)) {
                // The reject reason is formatted into the string, so a rejected row shows why in
                // the same orange-red as unpublished.
                ssb.append(formatString(R.string.text_game_plugin_archive_status_refuse, item.rejectReason));
                color = 0xffff4317;
            } else if ("unpublished".equals(status)) {
                ssb.append(getString(R.string.text_game_plugin_archive_status_unpublished));
                color = 0xffff4317;
            }
            int end = ssb.length();
            SpanUtils.setSpan(ssb, new ForegroundColorSpan(color), start, end);
            reasonView.setText(ssb);
            // In status mode the author views are hidden here and nothing later in bind makes them
            // visible again. The avatar and name are still loaded below, but they stay hidden.
            userIconView.setVisibility(View.GONE);
            userNameView.setVisibility(View.GONE);
            authView.setVisibility(View.GONE);
        } else {
            reasonView.setVisibility(View.GONE);
        }
        ImageLoader.loadAvatar(item.userIcon, userIconView);
        userNameView.setText(item.nickName);
        praiseView.setVisibility(View.VISIBLE);
        // No null check here, unlike the base class's onStatus call: bind needs actionListener,
        // which createViewHolder sets.
        praiseView.setSelected(actionListener.isPraised(item));
        praiseView.setText(String.valueOf(item.getLocalZanCount()));
        // This must follow setSelected. A praise that isPraised reports stays shown but cannot be
        // clicked.
        praiseView.setClickable(!praiseView.isSelected());
        // An empty vReason always hides the auth view. A non-empty one shows it only when
        // showStatus is off; otherwise it stays GONE from the status branch.
        if (TextUtils.isEmpty(item.vReason))
            authView.setVisibility(View.GONE);
        else if (!showStatus)
            authView.setVisibility(View.VISIBLE);
        // The text is set even when the view is hidden, so it is ready whichever way visibility
        // was chosen.
        authView.setText(item.vReason);
    }

    @Override
    public int getTimeViewId() {
        return R.id.archive_user_down_item_layout_time;
    }

    @Override
    public int getTitleViewId() {
        return R.id.archive_user_down_item_layout_name;
    }

    @Override
    public int getCategoryViewId() {
        return R.id.archive_user_down_item_layout_category_layout;
    }

    /**
     * Returning 0 makes the base constructor skip the lookup, so shareButton stays null and all
     * share handling is skipped for this row.
     */
    @Override
    public int getShareViewId() {
        return 0;
    }

    @Override
    public int getDownViewId() {
        return R.id.archive_user_down_item_layout_down;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

}
