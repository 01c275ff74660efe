/*
 * Supplies a view pager with fragments and tab titles taken from two parallel lists given at
 * construction, so the fragment and the title at the same index make up one page; the page count
 * follows the fragment list alone, so the title list must be at least as long.
 */
package com.quadevo.facechanger.ui.template;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fs, List<String> titles) {
        super(fm);
        fragments = fs;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return titles.get(pos);
    }
}
