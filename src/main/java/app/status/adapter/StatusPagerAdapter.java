/*
 * Serves a list of fragments, supplied by the caller, to a pager as pages, one page for each
 * entry, in list order.
 */
package app.status.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class StatusPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    /**
     * The behavior value goes straight to the superclass; the list is kept by reference.
     */
    public StatusPagerAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments =  fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated.
        return -2;
    }
}
