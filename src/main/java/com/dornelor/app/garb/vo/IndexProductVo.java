/*
 * Holds a page of home-page products, each with an id, a name, a cover image and a normal price as
 * strings.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 首页的产品列表
 */
public class IndexProductVo {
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
     * Null when the reply has no rows key; an empty list means nothing was returned.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String cloth_name;
        private String cover;
        /**
         * The price is text, so show it as it is or parse it, and handle null.
         */
        private String normal_price;

        public String getId() {
            return id;
        }

        public String getCloth_name() {
            return cloth_name;
        }

        public String getCover() {
            return cover;
        }

        public String getNormal_price() {
            return normal_price;
        }
    }
}
