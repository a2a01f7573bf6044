/*
 * Holds the user's own posts. myArticle wraps the read_status flag together with the article list,
 * one level deeper than in CommunityVo, whose rows sit at the top. Each entry has the fields of a
 * CommunityVo row except person_tip, and its own PicListBean, so neither post type can be passed
 * to code typed for the other.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 我的帖子列表；read_status 为 1 表示有未读的帖子消息
 */
public class MyFabuVo {
    private String status;
    private String desc;
    private MyArticleBean myArticle;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public MyArticleBean getMyArticle() {
        return myArticle;
    }

    public static class MyArticleBean {
        /**
         * Compared as text; it sits beside the list and is not kept on each post.
         */
        private String read_status;
        private List<ArticleListBean> articleList;

        public String getRead_status() {
            return read_status;
        }

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        public static class ArticleListBean {
            private String article_id;
            private String user_name;
            private String user_avatar;
            private String context;
            private String create_time;
            /**
             * Counts are strings; Integer.parseInt throws on null or non-numeric text.
             */
            private String good_count;
            private String cmt_count;
            /**
             * The current user's like state, as in CommunityVo.
             */
            private String good_status;
            /**
             * Null or empty for posts without pictures.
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
}
