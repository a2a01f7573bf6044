/*
 * Holds a product's review list as read from a reply: the shared status and desc fields, then one
 * RowsBean per review with its poster, date, rank, text and a list of PicturesBean images. There
 * are only getters, so calling code cannot change these objects, and any field that was never set
 * reads as null.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 商品的评价列表
 */
public class ProCommentVo {

    private String status;
    private String desc;
    private List<RowsBean> rows;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String user_name;
        private String user_avatar;
        private String create_date;
        /**
         * Kept as a string, so a check for a good review compares against "1" and not the number
         * 1.
         */
        private String rank;// 1好评，2中评，3差评
        private String rank_tip;
        private String context;
        private List<PicturesBean> pictures;

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getRank() {
            return rank;
        }

        public String getRank_tip() {
            return rank_tip;
        }

        public String getContext() {
            return context;
        }

        public List<PicturesBean> getPictures() {
            return pictures;
        }
    }

    public static class PicturesBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
