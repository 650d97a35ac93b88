/*
 * Builds the home screen. The toolbar becomes the activity's action bar, and four ArticleFragment
 * tabs ("news", "day", "week", "month") sit in a ViewPager linked to a TabLayout. The titles come
 * from a string array.
 */
package com.jalvinor.happyheadline.article.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jalvinor.common.base.BaseFragment;
import com.jalvinor.happyheadline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 */

public class IndexFragment extends BaseFragment {
    private TabLayout mTab;
    private ViewPager mViewPager;
    private List<BaseFragment> lists;
    private Toolbar scroll_tb_dl_toolbar;
    public static IndexFragment newInstance() {
        IndexFragment fragment = new IndexFragment();
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_index_layout;
    }

    @Override
    protected void initView(View view) {
        scroll_tb_dl_toolbar = view.findViewById(R.id.scroll_tb_dl_toolbar);
        // The empty title stops the action bar from showing any title text once the toolbar is set
        // as the action bar.
        scroll_tb_dl_toolbar.setTitle("");
        mActivity.setSupportActionBar(scroll_tb_dl_toolbar);

        mViewPager = view.findViewById(R.id.viewpager);
        mTab = view.findViewById(R.id.tab);
    }

    @Override
    protected void initData() {
        // The four tab fragments and the pager adapter are created only the first time initData
        // runs for this instance. Later calls leave the pager untouched.
        if(lists == null){
            lists = new ArrayList<BaseFragment>();
            lists.add(ArticleFragment.newInstance("news"));
            lists.add(ArticleFragment.newInstance("day"));
            lists.add(ArticleFragment.newInstance("week"));
            lists.add(ArticleFragment.newInstance("month"));

            IndexPagerAdapter indexPagerAdapter = new IndexPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(indexPagerAdapter);
            mTab.setupWithViewPager(mViewPager);
        }
    }

    private class IndexPagerAdapter extends FragmentPagerAdapter {

        public String[] mTilte;

        public IndexPagerAdapter(FragmentManager fm) {
            super(fm);
            // Titles are read once here, in the same order as the four types added to lists.
            mTilte = getResources().getStringArray(R.array.tab_index_Title);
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
            // Tab count comes from the title array, so the array must have at most four entries to
            // match lists.
            return mTilte.length;
        }
    }

}
