package com.jalvinor.happyheadline.user.modle;

import com.jalvinor.common.bean.BaseModle;

/**
 * The invite page: its explanation, the links for friends and moments, and what is shared.
 */
public class InviteModle extends BaseModle {
    private String explain;
    /**
     * Two separate links; choose by field, since each serves a different share target.
     */
    private String url;
    private String friend_url;
    /**
     * May be null; check it before reading its title, text or picture.
     */
    private ShareBean share;

    public String getExplain() {
        return explain;
    }

    public String getUrl() {
        return url;
    }

    public String getFriend_url() {
        return friend_url;
    }

    public ShareBean getShare() {
        return share;
    }

    /**
     * Title, text and picture of the shared link.
     */
    public static class ShareBean {
        private String title;
        private String content_describe;
        private String share_picture;

        public String getTitle() {
            return title;
        }

        public String getContent_describe() {
            return content_describe;
        }

        public String getShare_picture() {
            return share_picture;
        }
    }
}
