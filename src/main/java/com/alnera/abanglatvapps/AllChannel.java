/*
 * Shows the channel categories as swipeable pages. A FragmentPagerAdapter on the ViewPager builds
 * one fragment per page. TITLES sets both how many pages there are and the title of each.
 * Positions map to fragments in the fixed order bangla, hindi, movie, sports, so TITLES must keep
 * that same order.
 */
package com.alnera.abanglatvapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alnera.fragment.bangla;
import com.alnera.fragment.hindi;
import com.alnera.fragment.movie;
import com.alnera.fragment.sports;

/** The channel lists: one page for each category. */
public class AllChannel extends FragmentActivity {
    /**
     * Indexed by page position in getPageTitle, and its length is the page count, so adding a
     * title without a matching case in getItem shows sports again.
     */
    private static final int[] TITLES = {R.string.bangla, R.string.hindi, R.string.movie, R.string.sports};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_channel);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new bangla();
                    case 1:
                        return new hindi();
                    case 2:
                        return new movie();
                    // Position 3 lands here, and the pager never asks past getCount.
                    default:
                        return new sports();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
    }
}
