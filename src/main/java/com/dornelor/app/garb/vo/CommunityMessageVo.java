/*
 * Holds the activity on the user's posts, where each row is either a comment or a like, told apart
 * by give_good. A row names the acting user with avatar and time, and points to the post through
 * article_id and its cover image.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 帖子消息：别人对我的帖子的评论和点赞
 */
public class CommunityMessageVo {
    private String status;
    private String desc;
    private List<RowsBean> rows;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Null when the reply has no rows key, so check before iterating.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * give_good 为空是评论（context 是评论内容），否则是点赞；cover 是帖子的第一张图
     */
    public static class RowsBean {
        private String article_id;
        private String user_name;
        private String user_avatar;
        private String create_date;
        private String context;
        /**
         * Test for empty as well as null when deciding between comment and like.
         */
        private String give_good;
        private String cover;

        public String getArticle_id() {
            return article_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getContext() {
            return context;
        }

        public String getGive_good() {
            return give_good;
        }

        public String getCover() {
            return cover;
        }
    }
}
