/*
 * Holds a post's detail reply: status and desc, then one ResultBean with the author, text, time
 * and counters, plus two nested lists, CommentListBean for each comment and PicListBean for each
 * picture. Every value is a string with only a getter, so counts and flags need parsing before
 * use, and any unset field, the lists included, reads as null.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 帖子详情：帖子、图片和评论
 */
public class TieZiDetailVo {
    private String status;
    private String desc;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String user_name;
        private String user_avatar;
        private String person_tip;
        private String context;
        private String create_time;
        /**
         * Counters arrive as strings and have no setters, so this object cannot change them; a
         * different count means parsing the string or reading a new reply.
         */
        private String good_count;
        private String cmt_count;
        /**
         * Stored as a string like the counters, so checks on it are string comparisons.
         */
        private String good_status;
        /**
         * Comments and pictures are separate lists, with no link between their indexes.
         */
        private List<CommentListBean> commentList;
        private List<PicListBean> picList;

        public String getId() {
            return id;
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

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        public static class CommentListBean {
            private String user_name;
            private String user_avatar;
            private String cmt_context;
            private String comment_date;

            public String getUser_name() {
                return user_name;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public String getCmt_context() {
                return cmt_context;
            }

            public String getComment_date() {
                return comment_date;
            }
        }

        public static class PicListBean {
            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }
}
