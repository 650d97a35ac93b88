/*
 * Loads page mPage of the user's saved articles through ArticleHelper.collect_list and shows them
 * with ArticleAdapter. Before the list reaches setData, putData gives each article an item type
 * derived from its category and picture. A failed request shows the error layout and logs the
 * message. The adapter is disposed when the screen is destroyed.
 */
package com.jalvinor.happyheadline.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvinor.common.base.BaseObserver;
import com.jalvinor.common.base.BaseRecyclerViewActivity;
import com.jalvinor.common.util.ULog;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.adapter.ArticleAdapter;
import com.jalvinor.happyheadline.article.api.ArticleHelper;
import com.jalvinor.happyheadline.article.modle.ArticleBean;
import com.jalvinor.happyheadline.article.modle.ArticleModle;

import java.util.List;

/**
 * 我的收藏
 */
public class CollectListActivity extends BaseRecyclerViewActivity<ArticleAdapter, ArticleBean> {
    public static void newInstance(Context activity) {
        activity.startActivity(new Intent(activity, CollectListActivity.class));
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_collect_list;
    }

    @Override
    protected void initViews() {
        initRecycleView();
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        addDisposable(ArticleHelper.collect_list(mPage), new BaseObserver<ArticleModle>() {
            @Override
            public void onSuccess(ArticleModle o) {
                putData(o.getData());
            }

            @Override
            public void onError(String msg) {
                showErrorLayout(msg);
                ULog.e("ContentListFragment", msg);
            }
        });
    }

    /**
     * Category 1 gives type 1 and category 3 gives 6. For categories 2 and 4, a .gif picture gives
     * 3. In category 2, a .png or .jpg at most 1000 high gives 2, and every other picture gives 4;
     * in category 4, every non-gif picture gives 4. Example: category 2 with photo.jpg at height
     * 1200 gives 4. Other categories keep whatever item type they already had. A null or empty
     * list skips the loop and still reaches setData.
     */
    private void putData(List<ArticleBean> list) {
        if (list != null && list.size() > 0) {
            for (ArticleBean bean : list) {
                switch (bean.getCategory_id()) {
                    case 1:
                        bean.setItemType(1);
                        break;
                    case 2:
                        if (bean.getLitpic().endsWith(".gif")) {
                            bean.setItemType(3);
                        } else if (bean.getLitpic().endsWith(".png") || bean.getLitpic().endsWith(".jpg")) {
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
                        if (bean.getLitpic().endsWith(".gif")) {
                            bean.setItemType(3);
                        } else {
                            bean.setItemType(4);
                        }
                        break;
                }
            }
        }
        setData(list);
    }

    @Override
    protected ArticleAdapter initAdapter() {
        return new ArticleAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class's teardown, once the screen is being destroyed.
        mAdapter.dispose();
    }
}
