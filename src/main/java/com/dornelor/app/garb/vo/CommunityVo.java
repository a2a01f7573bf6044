/*
 * Holds a page of community posts. Each row carries the author with avatar and signature, the
 * text, the time, like and comment counts, the current user's like state and a list of pictures.
 * Counts are strings and the class has no setters, so a changed like count can't be stored back
 * into a row.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 帖子列表
 */
public class CommunityVo {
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
     * Null when the reply has no rows key.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * 一个帖子；good_status 为 1 表示当前用户已点赞
     */
    public static class RowsBean {
        private String article_id;
        private String user_name;
        private String user_avatar;
        private String person_tip;
        private String context;
        private String create_time;
        /**
         * Parse with care: Integer.parseInt throws NumberFormatException on null or non-numeric
         * text.
         */
        private String good_count;
        private String cmt_count;
        /**
         * Compare as text with "1", which also copes with null.
         */
        private String good_status;
        /**
         * Null or empty when the post has no pictures; each entry wraps one pic string.
         */
        private List<PicListBean> picList;

        public String getArticle_id() {
            return article_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getPerson_tip() {
            return person_tip;
        }

        public String getContext() {
            return context;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getGood_count() {
            return good_count;
        }

        public String getCmt_count() {
            return cmt_count;
        }

        public String getGood_status() {
            return good_status;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        public static class PicListBean {
            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }
}
