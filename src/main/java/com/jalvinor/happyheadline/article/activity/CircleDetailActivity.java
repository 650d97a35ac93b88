/*
 * Shows one circle's posts in two tabs. The circle id arrives as the CIRCLE_ID extra, and each
 * pager page is an ArticleFragment built from the matching TYPES entry and that id. TabLayout
 * takes its labels from getPageTitle, so TITLES and TYPES are parallel arrays indexed by page
 * position. All setup happens in initViews, and initData does nothing.
 */
package com.jalvinor.happyheadline.article.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.fragment.ArticleFragment;

/**
 * 圈子详情：热门和最新两页帖子
 */
public class CircleDetailActivity extends BaseActivity {

    private static final String[] TITLES = {"热门", "最新"};
    private static final String[] TYPES = {"circle_hot", "circle_news"};

    private int mCircleId;

    public static void newInstance(Context context, int circle_id) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("CIRCLE_ID", circle_id);
        context.startActivity(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_circle_detail;
    }

    @Override
    protected void initViews() {
        // This is read before the adapter exists because getItem reads mCircleId. A missing extra
        // gives 0.
        mCircleId = getIntent().getIntExtra("CIRCLE_ID", 0);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ViewPager mViewPager = findViewById(R.id.viewpager);
        // The pager adapter hands each page its visible hint, which makes the page load.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives type circle_hot under the 热门 tab, and position 1 gives
                // circle_news under 最新. getCount follows TITLES, so TYPES must be at least as
                // long.
                return ArticleFragment.newInstance(TYPES[position], mCircleId);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab)).setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
