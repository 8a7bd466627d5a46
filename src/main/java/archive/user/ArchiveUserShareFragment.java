/*
 * Variant of the download list that uses the share header and has hasMore return true. Its
 * header's share button calls shareClick, which the owner sets through setShareClick.
 */
package archive.user;

import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.toca.R;

public class ArchiveUserShareFragment extends ArchiveUserDownFragment {
    public View.OnClickListener shareClick;

    @Override
    public void onViewCreated(LayoutInflater inflater, View root) {
        super.onViewCreated(inflater, root);
        header.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setShareClick has run does nothing.
                if(shareClick != null){
                    shareClick.onClick(v);
                }
            }
        });
    }

    @Override
    public boolean shouldShowHeader() {
        // Unlike the download list, which returns true.
        return false;
    }

    @Override
    public int getUserHeaderLayoutId() {
        return R.layout.layout_main_archive_user_share_header;
    }

    public void setShareClick(View.OnClickListener shareClick) {
        this.shareClick = shareClick;
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public String getPageName() {
        return "ArchiveUserShareFragment";
    }
}
