/*
 * Carries one page of comments from a server reply as a list of CommentBean, read back through
 * getData.
 */
package com.jalvinor.happyheadline.article.modle;

import com.jalvinor.common.bean.BaseModle;
import java.util.List;

/**
 * A page of comments.
 */
public class CommentModle extends BaseModle {
    private List<CommentBean> data;

    public List<CommentBean> getData() {
        return data;
    }
}
