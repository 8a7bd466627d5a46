/*
 * Switches a frame among the upload, download and share archive lists by tab value. Its tab layout
 * is not part of its own layout; it is set from outside through setTabLayout, and loadData selects
 * entry 0 on it when present. The listener passed to setListener is called with position 0 when
 * the share list's share button is tapped.
 */
package archive.user;

import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainTabLayout;

import app.ui.list.AppFragment;
import app.ui.list.ServiceComponent;
import core.callback.FragmentCreator;
import app.ui.callback.ItemActionListener;

public class ArchiveUserMainFragment extends AppFragment implements ItemActionListener<Integer> {
    /**
     * These are the tab values matched in onItemClick; any other value switches nothing.
     */
    public static final int TAB_UPLOAD = 0;
    public static final int TAB_DOWN = 1;
    public static final int TAB_SHARE = 2;

    public ArchiveUserUploadFragment uploadFragment;
    public ArchiveUserDownFragment downFragment;
    public ArchiveUserShareFragment shareFragment;

    public ItemActionListener<Integer> listener;
    public MainTabLayout tabLayout;

    @Override
    public void loadData() {
        super.loadData();
        // tabLayout is null unless setTabLayout ran first, in which case this step is skipped.
        if(tabLayout != null){
            tabLayout.setSelectView(0);
        }
    }

    @Override
    public void onItemClick(View itemView, int position, Integer type) {
        if (type == TAB_UPLOAD) {
            // Each branch passes the current instance and its siblings and stores the result, so
            // returning to a tab reuses its fragment.
            uploadFragment = (ArchiveUserUploadFragment) ServiceComponent.replaceFragment(activity, this, R.id.layout_frame, new FragmentCreator() {
                @Override
                public ServiceComponent create() {
                    return new ArchiveUserUploadFragment();
                }
            }, uploadFragment, downFragment, shareFragment);
        } else if (TAB_DOWN == type) {
            downFragment = (ArchiveUserDownFragment) ServiceComponent.replaceFragment(activity, this, R.id.layout_frame, new FragmentCreator() {
                @Override
                public ServiceComponent create() {
                    return new ArchiveUserDownFragment();
                }
            }, downFragment, uploadFragment, shareFragment);
        } else if (TAB_SHARE == type) {
            shareFragment = (ArchiveUserShareFragment) ServiceComponent.replaceFragment(activity, this, R.id.layout_frame, new FragmentCreator() {
                @Override
                public ServiceComponent create() {
                    ArchiveUserShareFragment fragment = new ArchiveUserShareFragment();
                    // The share button calls listener with position 0 and value 0, reusing the
                    // itemView of the click that created this fragment. The listener must be set
                    // by then, or the tap throws.
                    fragment.setShareClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(itemView, 0, 0);
                        }
                    });
                    return fragment;
                }
            }, shareFragment, uploadFragment, downFragment);
        }
    }

    public void setTabLayout(MainTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void setListener(ItemActionListener<Integer> listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View root) {
        super.onViewCreated(inflater, root);
    }

    @Override
    public String getPageName() {
        return "ArchiveUserMainFragment";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_frame;
    }
}
