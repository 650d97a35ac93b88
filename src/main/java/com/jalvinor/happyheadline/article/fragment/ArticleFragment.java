/*
 * Shows one paged list of articles. A factory puts a type string, a category id or a user id into
 * the arguments, and initView copies them into fields. visiable then chooses the request: by
 * category when the type is empty, otherwise by type. Every response passes through putData, which
 * gives each article a layout item type and then calls setData with the isRefresh flag.
 * setUserVisibleHint, onRefresh and onLoadMoreRequested set mPage and isRefresh before they call
 * visiable.
 */
package com.jalvinor.happyheadline.article.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewFragment;
import com.jalvinor.common.util.ULog;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.adapter.ArticleAdapter;
import com.jalvinor.happyheadline.article.api.ArticleHelper;
import com.jalvinor.happyheadline.article.modle.ArticleBean;
import com.jalvinor.happyheadline.article.modle.ArticleModle;

import java.util.List;

public class ArticleFragment extends BaseRecyclerViewFragment<ArticleAdapter, ArticleBean> {

    /**
     * Chooses the request in visiable. It is null when the category factory is used, and that
     * sends visiable to the category branch.
     */
    private String mType;
    /**
     * Bundle.getInt returns 0 when the key is absent, so this is 0 for every instance made by a
     * type-based factory.
     */
    private int mCategoryId;
    /**
     * Used only by the my_article, ym_share and circle branches. It is 0 when no factory supplied
     * it.
     */
    private int mUserid;

    @Override
    protected int initContentView() {
        return R.layout.base_recyclerview_layout;
    }

    /**
     * Sets no category id, so mCategoryId reads as 0 and only the type decides the request.
     */
    public static ArticleFragment newInstance(String type) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets no type, so TextUtils.isEmpty(mType) is true in visiable and articlelist is called with
     * this id.
     */
    public static ArticleFragment newInstance(int category_id){
        ArticleFragment fragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CATEGORY_ID", category_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For lists tied to one user: my_article, ym_share and the circle types read USERID as well as
     * the type.
     */
    public static ArticleFragment newInstance(String type, int userid) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("USERID", userid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        initRecycleView();
        // With isFirstOnly(false) the item animation is not limited to the first time each item
        // appears.
        mAdapter.openLoadAnimation(1);
        mAdapter.isFirstOnly(false);

        // getArguments is expected to be non-null here, as every factory above sets a Bundle. Keys
        // a factory did not set come back as null or 0.
        mType = getArguments().getString("type");
        mCategoryId = getArguments().getInt("CATEGORY_ID");
        mUserid = getArguments().getInt("USERID");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A tab shown again starts over from page 1, so its list holds each post once.
        if (isVisibleToUser) {
            mPage = 1;
            isRefresh = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Passed to setData as its second argument. It is true only after onRefresh on the "news" tab.
     * Load-more, becoming visible and refreshing any other tab all reset it to false.
     */
    private boolean isRefresh = false;
    @Override
    public void visiable() {
       // Both a null and an empty type choose the category list. This check also keeps a null
       // string out of the switch below.
       if(TextUtils.isEmpty(mType)){
           addDisposable(ArticleHelper.articlelist(mCategoryId,mPage), new BaseObserver<ArticleModle>() {
               @Override
               public void onSuccess(ArticleModle response) {
                   putData(response.getData());
               }

               @Override
               public void onError(String msg) {
                   showErrorLayout(msg);
                   ULog.e("ContentListFragment", msg);
               }
           });
           return;
       }
        // A type that matches no case sends no request and leaves the list as it is.
        switch (mType) {
            case "news"://首页点击精华是news字段
                addDisposable(ArticleHelper.articleessence(mPage), new BaseObserver<ArticleModle>() {
                    @Override
                    public void onSuccess(ArticleModle response) {
                        putData(response.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        showErrorLayout(msg);
                        ULog.e("ContentListFragment", msg);
                    }
                });
                break;
            case "day"://近一天
                addDisposable(ArticleHelper.recommend_day(mPage), new BaseObserver<ArticleModle>() {
                    @Override
                    public void onSuccess(ArticleModle response) {
                        putData(response.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        showErrorLayout(msg);
                        ULog.e("ContentListFragment", msg);
                    }
                });
                break;
            case "week"://最近一个星期
            // "week" and "month" share one request, which receives the type string itself to tell
            // them apart.
            case "month"://最近一个月
                addDisposable(ArticleHelper.seniority_details(mType, mPage), new BaseObserver<ArticleModle>() {
                    @Override
                    public void onSuccess(ArticleModle response) {
                        putData(response.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        showErrorLayout(msg);
                        ULog.e("ContentListFragment", msg);
                    }
                });
                break;
            case "discover_newes"://发现_最新
                addDisposable(ArticleHelper.discover_newest(mPage), new BaseObserver<ArticleModle>() {
                    @Override
                    public void onSuccess(ArticleModle response) {
                        putData(response.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        showErrorLayout(msg);
                        ULog.e("ContentListFragment", msg);
                    }
                });
                break;
            case "discover_hot"://发现_热门
                addDisposable(ArticleHelper.discover_hot(mPage), new BaseObserver<ArticleModle>() {
                    @Override
                    public void onSuccess(ArticleModle response) {
                        putData(response.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        showErrorLayout(msg);
                        ULog.e("ContentListFragment", msg);
                    }
                });
                break;
            case "my_article"://我的页_我的帖子
                addDisposable(ArticleHelper.my_article(mUserid, mPage), new BaseObserver<ArticleModle>() {
                    @Override
                    public void onSuccess(ArticleModle response) {
                        putData(response.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        showErrorLayout(msg);
                        ULog.e("ContentListFragment", msg);
                    }
                });
                break;
            case "ym_share"://我的分享
                addDisposable(ArticleHelper.ym_share(mUserid, mPage), new BaseObserver<ArticleModle>() {
                    @Override
                    public void onSuccess(ArticleModle response) {
                        putData(response.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        showErrorLayout(msg);
                        ULog.e("ContentListFragment", msg);
                    }
                });
                break;
            case "circle_hot":
                // The circle tabs call the same request with a fixed "hot" or "news" argument, and
                // mUserid goes first.
                addDisposable(ArticleHelper.circle_article(mUserid,"hot", mPage),new BaseObserver<ArticleModle>(){
                    @Override
                    public void onSuccess(ArticleModle response) {
                        putData(response.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        showErrorLayout(msg);
                        ULog.e("ContentListFragment", msg);
                    }
                });
                break;
            case "circle_news":
                addDisposable(ArticleHelper.circle_article(mUserid,"news", mPage),new BaseObserver<ArticleModle>(){
                    @Override
                    public void onSuccess(ArticleModle response) {
                        putData(response.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        showErrorLayout(msg);
                        ULog.e("ContentListFragment", msg);
                    }
                });
                break;
        }
    }

    // 按分类和图片格式设置列表项类型
    private void putData(List<ArticleBean> list) {
        // A null or empty list skips the typing loop but still reaches setData. Categories 1 to 4
        // get an item type; any other category keeps the type it already had.
        if (list != null && list.size() > 0) {
            for (ArticleBean bean : list) {
                switch (bean.getCategory_id()) {
                    case 1:
                        bean.setItemType(1);
                        break;
                    case 2:
                        // In category 2, a ".gif" picture gets type 3 and a ".png" or ".jpg"
                        // picture gets type 2 or 4 by height. Any other ending gets 4. endsWith is
                        // case-sensitive, so "a.JPG" falls through to 4.
                        if (bean.getLitpic().endsWith(".gif")) {
                            bean.setItemType(3);
                        } else if (bean.getLitpic().endsWith(".png") || bean.getLitpic().endsWith(".jpg")) {
                            // Picture height decides the layout. For "a.jpg", a height of 1200
                            // gives type 4, while 1000 or 800 gives type 2, because the test is
                            // strictly greater than 1000.
                            if (bean.getLitpic_height() > 1000) {
                                bean.setItemType(4);
                            } else {
                                bean.setItemType(2);
                            }
                        } else {
                            bean.setItemType(4);
                        }
                        break;
                    case 3:
                        bean.setItemType(6);
                        break;
                    case 4:
                        // Category 4 uses only two layouts: type 3 for a ".gif" picture and type 4
                        // for anything else.
                        if (bean.getLitpic().endsWith(".gif")) {
                            bean.setItemType(3);
                        } else {
                            bean.setItemType(4);
                        }
                        break;
                }
            }
        }
        // Runs whether or not the loop ran, so an empty or null page still reaches setData
        // together with the current isRefresh.
        setData(list, isRefresh);
    }

    @Override
    protected ArticleAdapter initAdapter() {
        return new ArticleAdapter();
    }

    @Override
    public void onRefresh() {
        // On the "news" tab a pull-to-refresh moves forward a page instead of starting over. For
        // example, mPage 1 becomes 2, and isRefresh true is passed to setData with that page.
        // Every other tab reloads page 1.
        if ("news".equals(mType)) {
            mPage++;
            isRefresh = true;
        } else {
            isRefresh = false;
            mPage = 1;
        }
        visiable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A closed list's adapter no longer follows the bus.
        if (mAdapter != null) mAdapter.dispose();
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the next page. For example, mPage 3 becomes 4, and isRefresh false is passed to
        // setData with that page.
        isRefresh = false;
        mPage++;
        visiable();
    }
}
