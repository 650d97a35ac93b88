/*
 * Holds the discover screen: two tabs in a ViewPager, each a CircleFragment (type 0 for all
 * circles, type 1 for followed circles). Tab titles come from a string array, and TabLayout takes
 * them from the pager's adapter.
 */
package com.jalvinor.happyheadline.article.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvinor.common.base.BaseFragment;
import com.jalvinor.happyheadline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现_fragment
 */
public class FindFragment extends BaseFragment {

    private TabLayout mTab;
    /**
     * Filled in initData before the adapter is attached, because getItem reads positions 0 and 1
     * from it.
     */
    private List<BaseFragment> lists;
    private ViewPager mViewPager;
    public static FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_find_layout;
    }

    @Override
    protected void initView(View view) {
        mTab = view.findViewById(R.id.tab);
        mViewPager = view.findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        lists = new ArrayList<>();
        lists.add(CircleFragment.newInstance(0));
        lists.add(CircleFragment.newInstance(1));

        // The child fragment manager keeps the two pages nested inside this fragment.
        FindPagerAdapter adapter = new FindPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
    }

    private class FindPagerAdapter extends FragmentPagerAdapter {

        public String[] mTilte;

        public FindPagerAdapter(FragmentManager fm) {
            super(fm);
            // The titles are read once, and their count sets the tab count. The array must
            // therefore have no more entries than lists, or getItem goes past the two fragments.
            mTilte = getResources().getStringArray(R.array.tab_attention_Title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTilte[position];
        }

        @Override
        public BaseFragment getItem(int position) {
            return lists.get(position);
        }

        @Override
        public int getCount() {
            return mTilte.length;
        }
    }
}
