/*
 * Holds circles returned by both ArticleHelper.circle_list and circle_attention_list, one DataBean
 * per circle.
 */
package com.jalvinor.happyheadline.article.modle;

import com.jalvinor.common.bean.BaseModle;
import java.util.List;

/**
 * The circles.
 */
public class CircleModle extends BaseModle {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One circle; mun is its number of members.
     */
    public static class DataBean {
        /**
         * The id that CircleDetailActivity.newInstance takes and that ArticleHelper.circle_article
         * sends as circle_id.
         */
        private int circle_id;
        private String circle_name;
        private String circle_head;
        private String intro;
        private int mun;

        public int getCircle_id() {
            return circle_id;
        }

        public String getCircle_name() {
            return circle_name;
        }

        public String getCircle_head() {
            return circle_head;
        }

        public String getIntro() {
            return intro;
        }

        public int getMun() {
            return mun;
        }
    }
}
