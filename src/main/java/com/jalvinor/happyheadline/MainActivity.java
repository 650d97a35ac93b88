/*
 * Hosts four fragments in one ViewPager, switched by four bottom TextView tabs, plus a publish
 * button that opens PublishActivity only when LoginHelper reports a login. initData depends on
 * initViews having run, because it uses mViewPager and mTabs to attach the adapter and mark the
 * first tab. Tab index i, list index i and pager position i must stay in the same order, so a tab
 * click and a swipe both end in selectTab with the same position.
 */
package com.jalvinor.happyheadline;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalvinor.common.base.BaseActivity;
import com.jalvinor.common.base.BaseFragment;
import com.jalvinor.happyheadline.article.fragment.FindFragment;
import com.jalvinor.happyheadline.article.fragment.IndexFragment;
import com.jalvinor.happyheadline.article.fragment.NewsFragment;
import com.jalvinor.happyheadline.user.activity.PublishActivity;
import com.jalvinor.happyheadline.user.fragment.UserFragment;
import com.jalvinor.login.LoginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页、资讯、发现、我的四个页面，底部标签切换，中间为发布入口
 */
public class MainActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView[] mTabs;
    private List<BaseFragment> lists;

    /**
     * 回到主界面，它上面的界面都关闭
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity, and SINGLE_TOP keeps
        // that instance instead of creating a fresh one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected boolean initSwipeEnable() {
        return false;
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        mViewPager = findViewById(R.id.vp_main);
        mTabs = new TextView[]{findViewById(R.id.tv_tab_index), findViewById(R.id.tv_tab_news),
                findViewById(R.id.tv_tab_find), findViewById(R.id.tv_tab_user)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tv_publish).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        lists = new ArrayList<>();
        lists.add(IndexFragment.newInstance());
        lists.add(NewsFragment.newInstance());
        lists.add(FindFragment.newInstance());
        lists.add(UserFragment.newInstance());

        // 四个页面都保留，切换时不重建
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // setAdapter does not fire onPageSelected for the starting page, so page 0 is highlighted
        // here by hand.
        selectTab(0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_publish) {
            // When isLogin returns false, nothing else happens here, and the return below still
            // stops the tab loop.
            if (LoginHelper.getInstance().isLogin(this)) {
                PublishActivity.newInstance(this);
            }
            return;
        }
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == view) {
                // This jumps without a smooth scroll. The resulting page change calls
                // onPageSelected, which recolours the tabs.
                mViewPager.setCurrentItem(i, false);
            }
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // Only the tab at position is selected and gets colorPrimary. For example, position 2
            // lights the find tab and turns the other three to color_hint.
            mTabs[i].setSelected(i == position);
            mTabs[i].setTextColor(ContextCompat.getColor(this,
                    i == position ? R.color.colorPrimary : R.color.color_hint));
        }
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the prebuilt fragment from lists. FragmentPagerAdapter calls this only when
            // its FragmentManager holds no fragment for that position yet.
            return lists.get(position);
        }

        @Override
        public int getCount() {
            return lists.size();
        }
    }
}
