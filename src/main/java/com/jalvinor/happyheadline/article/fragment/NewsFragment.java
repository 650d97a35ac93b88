/*
 * Builds the news screen from categories fetched from the server. visiable asks for the category
 * list only while none is stored. showTabList keeps the list and attaches a new pager adapter, and
 * the adapter takes tab titles, tab count and pages from mList. Each page is an ArticleFragment
 * built from a category id, so it loads through the category branch.
 */
package com.jalvinor.happyheadline.article.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvinor.common.base.BaseFragment;
import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.api.ArticleHelper;
import com.jalvinor.happyheadline.article.modle.ArticleTitleModle;

import java.util.List;

/**
 * 资讯Fragment
 */

public class NewsFragment extends BaseFragment {
    private ViewPager mViewPager;
    private TabLayout mTab;

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        return fragment;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_news_layout;
    }

    @Override
    protected void initView(View view) {
        mViewPager = view.findViewById(R.id.viewpager);
        mTab = view.findViewById(R.id.tab);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void visiable() {
        // Once a non-empty list is stored, showing the fragment again sends no request, so the
        // tabs are fetched only once.
        if (mList == null || mList.size() <= 0) {
            addDisposable(ArticleHelper.article(), new BaseObserver<ArticleTitleModle>() {
                @Override
                public void onSuccess(ArticleTitleModle response) {
                    showTabList(response.getData());
                }

                // On failure the message is shown and the pager stays empty until the fragment is
                // shown again.
                @Override
                public void onError(String msg) {
                    showMsg(msg);
                }
            });
        }
    }

    /**
     * Null until the first response arrives. All three adapter methods read it, so the adapter is
     * created only after it is set.
     */
    private List<ArticleTitleModle.ArticleTitleBean> mList;

    private void showTabList(List<ArticleTitleModle.ArticleTitleBean> list) {
        // The first non-empty list received is kept; a later call rebuilds the adapter but keeps
        // the tabs already stored.
        if (mList == null || mList.size() <= 0) {
            mList = list;
        }
        // A new adapter on the child fragment manager links the tabs to the pager.
        NewsPagerAdapter adapter = new NewsPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
    }


    private class NewsPagerAdapter extends FragmentPagerAdapter {


        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList.get(position).getName();
        }

        @Override
        public BaseFragment getItem(int position) {
            // Uses the category factory, so the new ArticleFragment has no type and shows that
            // category's articles. FragmentPagerAdapter calls getItem only for a position that has
            // no fragment yet.
            return ArticleFragment.newInstance(mList.get(position).getCategory_id());
        }

        @Override
        public int getCount() {
            // An empty list gives a pager with no tabs, and the next visiable call asks for the
            // categories again.
            return mList.size();
        }
    }
}
