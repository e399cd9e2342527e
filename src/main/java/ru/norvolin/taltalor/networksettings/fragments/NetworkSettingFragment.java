/*
 * Hosts a tabbed ViewPager of settings pages and can swap it for a single lost-connection page and
 * back. onCreateView builds the pager with TabAdapter and attaches the tab strip. The page
 * listener then turns on polling only for the PortFragment that is currently selected.
 * hideBackendSettings hides the tabs and installs LostConnectionPagerAdapter, while
 * showBackendSettings restores the tabs and the original TabAdapter. mIsBackendPresent records
 * which adapter is in place, so each swap runs only once, and both swaps depend on the views found
 * in onCreateView.
 */
package ru.norvolin.taltalor.networksettings.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import ru.norvolin.taltalor.networksettings.R;
import ru.norvolin.taltalor.networksettings.fragments.tab.LostConnectionFragment;
import ru.norvolin.taltalor.networksettings.fragments.tab.PortFragment;
import ru.norvolin.taltalor.networksettings.fragments.tab.adapter.TabAdapter;
import ru.norvolin.taltalor.networksettings.utils.PowerStateReceiver;

public class NetworkSettingFragment extends Fragment {
    private static final String TAG = NetworkSettingFragment.class.getName();
    private ViewPager mPager;
    private TabAdapter mTabAdapter;
    private PagerSlidingTabStrip mTabs;
    private View mView;
    /**
     * True while TabAdapter is installed, false while the lost-connection adapter is.
     */
    private boolean mIsBackendPresent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A new view always starts with TabAdapter, so the flag is reset to match it.
        mIsBackendPresent = true;
        mView = inflater.inflate(R.layout.fragment_network_setting, container, false);
        init(mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PowerStateReceiver.requestPowerState(getContext());
        Log.d(TAG, "onViewCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the add in init and detaches the listener from the pager of the destroyed
        // view.
        mPager.removeOnPageChangeListener(mOnPageChangedListener);
    }

    /**
     * Metod hide a TabStrip for fragment
     */
    public void hideBackendSettings() {
        // Does nothing before the view exists, or when the lost-connection adapter is already in
        // place.
        if (mTabs != null && mIsBackendPresent) {
            mTabs.setVisibility(View.GONE);
            // A new adapter is created on each hide, while TabAdapter stays in mTabAdapter for
            // showBackendSettings to reuse.
            LostConnectionPagerAdapter adapter = new LostConnectionPagerAdapter(getChildFragmentManager());
            mPager.setAdapter(adapter);
            mIsBackendPresent = false;
        }
    }

    /**
     * Metod show a TabStrip for fragment
     */
    public void showBackendSettings() {
        if (mTabs != null && mPager != null && !mIsBackendPresent) {
            mTabs.setVisibility(View.VISIBLE);
            mPager.setAdapter(mTabAdapter);
            mIsBackendPresent = true;
        }
    }

    /**
     * Initialization of the external appearance of the fragment and
     * set the object {@tipe TabAdapter} to the object {@tipe ViewPager}
     */
    private void init(View view) {
        mPager = view.findViewById(R.id.viewPage);
        // Keeps three pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        mPager.setOffscreenPageLimit(3);
        mTabAdapter = new TabAdapter(getChildFragmentManager(), getContext());
        // mOnPageChangedListener is set by a field initializer, so it already exists when
        // onCreateView calls init.
        mPager.addOnPageChangeListener(mOnPageChangedListener);
        mPager.setAdapter(mTabAdapter);
        mTabs = view.findViewById(R.id.tabs);
        mTabs.setViewPager(mPager);
    }

    private ViewPager.OnPageChangeListener mOnPageChangedListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
                // For example, selecting position 1 calls enablePolling(true) on a PortFragment at
                // index 1 and enablePolling(false) on any PortFragment at another index. Other
                // fragment types are skipped.
                for (int i = 0; i < mTabAdapter.getCount(); i++) {
                    Fragment f = mTabAdapter.getByPosition(i);
                    if (f instanceof PortFragment) {
                        ((PortFragment) f).enablePolling(position == i);
                    }
                }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };


    /**
     * Adapter class for {@tipe ViewPager} show only
     * {@tipe LostConnectionFragment} fragment
     */
    public class LostConnectionPagerAdapter extends FragmentStatePagerAdapter {
        private final String TAG = LostConnectionPagerAdapter.class.getName();

        public LostConnectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild its page whenever a data change is
            // reported.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return new LostConnectionFragment();
        }

        @Override
        public int getCount() {
            // The adapter has exactly one page, and getItem returns a new LostConnectionFragment
            // for any position.
            return 1;
        }
    }
}
