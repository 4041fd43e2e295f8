/*
 * Feeds a pager with fragments and their tab titles, kept in two parallel lists filled by
 * addFragment so that each position maps to one fragment and one title.
 */
package app.workout.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return titles.get(pos);
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    /**
     * Appends to both lists together; the pair must stay index-aligned because getPageTitle and
     * getItem read the same position from each.
     */
    public void addFragment(String title, Fragment fragment) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Returns the field itself, so changes made by a caller also change the titles the pager
     * reports.
     */
    public List<String> getTitles() {
        return titles;
    }
}
