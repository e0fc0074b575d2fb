package app.status.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.o;

import java.util.List;

/**
 * The page list is the caller's own reference, not a copy, so later changes to it change the pages
 * shown.
 */
public class StatusPagerAdapter extends o {

    private List<Fragment> fragments;

    public StatusPagerAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments =  fragments;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public Fragment c(int position) {
        return fragments.get(position);
    }

    @Override
    public int a(Object object) {
        // POSITION_NONE: pages are always recreated.
        return -2;
    }
}
