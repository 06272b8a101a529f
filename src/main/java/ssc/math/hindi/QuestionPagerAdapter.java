/*
 * Backs a ViewPager with a list of fragments the caller builds. getItem returns the fragment at
 * the requested index and getCount reports the list size, so the list alone sets page order and
 * page count.
 */
package ssc.math.hindi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a ready-made list of fragments, one per question.
 */
public class QuestionPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public QuestionPagerAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
