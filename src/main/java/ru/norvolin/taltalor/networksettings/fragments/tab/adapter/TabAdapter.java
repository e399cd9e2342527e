package ru.norvolin.taltalor.networksettings.fragments.tab.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import ru.norvolin.taltalor.networksettings.R;
import ru.norvolin.taltalor.networksettings.fragments.tab.PortFragment;

/**
 * Pages for ports A, B and LAN. TITLES sets the page count, and its order must match the positions
 * handled in getItem and the slots in mFragments.
 */
public class TabAdapter extends FragmentPagerAdapter {
    private final String[] TITLES;
    private Fragment[] mFragments;

    public TabAdapter(FragmentManager fm, Context context) {
        super(fm);

        TITLES = new String[] {
                context.getResources().getString(R.string.tab_port_a),
                context.getResources().getString(R.string.tab_port_b),
                context.getResources().getString(R.string.tab_port_lan),
        };

        mFragments = new Fragment[TITLES.length];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return (mFragments[0] = PortFragment.newInstance("A"));
            case 1:
                return (mFragments[1] = PortFragment.newInstance("B"));
            case 2:
                return (mFragments[2] = PortFragment.newInstance("LAN"));
        }

        return null;
    }

    /**
     * Keeps the page's fragment, whether getItem built it or the fragment manager brought it back
     * after the activity was recreated.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return (mFragments[position] = (Fragment) super.instantiateItem(container, position));
    }

    /**
     * Returns the fragment last instantiated for this position. Gives null if that page has
     * not been created yet or the position is at or past the end.
     */
    public Fragment getByPosition(int position){
        return position < mFragments.length ? mFragments[position] : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
