/*
 * Serves ViewPager pages from a fragment list that callers replace through setFragments.
 */
package app.pager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment列表适配器
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

    /**
     * Must be set before the pager calls getCount or getItem, since both read it without a null
     * check.
     */
    public List<? extends Fragment> fragments;

    public void setFragments(List<? extends Fragment> fragments) {
        this.fragments = fragments;
    }

    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            // Any exception from the base class committing its pending fragment transaction is
            // printed here and not rethrown.
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and re-add every page, so a newly set list
        // is shown.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags and looks up fragments by this id. A different fragment
        // instance at the same position therefore usually gets a new id and is not taken for the
        // old one.
        return fragments.get(position).hashCode();
    }
}
