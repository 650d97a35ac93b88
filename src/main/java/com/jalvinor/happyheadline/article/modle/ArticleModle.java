/*
 * Wraps one page of ArticleBean posts in data, returned by ten ArticleHelper requests.
 */
package com.jalvinor.happyheadline.article.modle;

import com.jalvinor.common.bean.BaseModle;
import java.util.List;

/**
 * A page of posts.
 */
public class ArticleModle extends BaseModle {
    private List<ArticleBean> data;

    public List<ArticleBean> getData() {
        return data;
    }
}
