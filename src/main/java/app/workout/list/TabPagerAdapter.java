/*
 * Supplies a pager with InstructionTabFragment pages and their titles, held in two index-aligned
 * lists that are filled only through addTab.
 */
package app.workout.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.calendar.InstructionTabFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm) {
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
     * The title is both passed to the new fragment and stored as the tab label, so both lists grow
     * together.
     */
    public void addTab(String title, String instruction) {
        fragments.add(InstructionTabFragment.newInstance(title, instruction));

        titles.add(title);
    }

    /**
     * Returns the position of the first tab whose title is equal, or -1 when none matches.
     */
    public int indexOfTitle(String title) {
        return titles.indexOf(title);
    }
}
