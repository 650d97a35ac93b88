/*
 * Carries the response of ArticleHelper.articledetail: the post itself in data, further posts as
 * ArticleBean items in list, and the author follow flag.
 */
package com.jalvinor.happyheadline.article.modle;

import com.jalvinor.common.bean.BaseModle;
import java.util.List;

/**
 * A post with its related list and whether its author is followed (1).
 */
public class ArticleDetailModle extends BaseModle {
    private DataBean data;
    /**
     * Reuses ArticleBean, so these items report itemType 0 until a list sets it, like any feed
     * item.
     */
    private List<ArticleBean> list;
    private int attention_type;

    public DataBean getData() {
        return data;
    }

    public List<ArticleBean> getList() {
        return list;
    }

    public int getAttention_type() {
        return attention_type;
    }

    /**
     * The post itself; content_type 1 is HTML, 2 a video (details_type 2: a web player).
     */
    public static class DataBean {
        private int details_id;
        private int user_id;
        private String title;
        private int category_id;
        private int content_type;
        private int details_type;
        private String content;
        /**
         * Nothing here checks content_type; content and video_url are both returned as parsed, and
         * the caller picks which one to use.
         */
        private String video_url;
        private String litpic;

        public int getDetails_id() {
            return details_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getTitle() {
            return title;
        }

        public int getCategory_id() {
            return category_id;
        }

        public int getContent_type() {
            return content_type;
        }

        public int getDetails_type() {
            return details_type;
        }

        public String getContent() {
            return content;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getLitpic() {
            return litpic;
        }
    }
}
