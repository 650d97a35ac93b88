/*
 * Holds the category list returned by ArticleHelper.article, one ArticleTitleBean per category.
 */
package com.jalvinor.happyheadline.article.modle;

import com.jalvinor.common.bean.BaseModle;
import java.util.List;

/**
 * The news categories.
 */
public class ArticleTitleModle extends BaseModle {
    private List<ArticleTitleBean> data;

    public List<ArticleTitleBean> getData() {
        return data;
    }

    /**
     * One category tab.
     */
    public static class ArticleTitleBean {
        /**
         * This is the value ArticleHelper.articlelist takes as its category_id argument when
         * loading that category.
         */
        private int category_id;
        private String name;

        public int getCategory_id() {
            return category_id;
        }

        public String getName() {
            return name;
        }
    }
}
