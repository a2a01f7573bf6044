/*
 * Holds the user's saved designs. Each row has its own id, the cloth_id and cloth_name of the
 * garment, and a cover image.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 我的作品：保存过的设计
 */
public class MyDesignVo {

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

    public static class RowsBean {
        /**
         * Separate from cloth_id, which refers to the garment; the two are not interchangeable.
         */
        private String id;
        private String cloth_id;
        private String cloth_name;
        private String cover;

        public String getId() {
            return id;
        }

        public String getCloth_id() {
            return cloth_id;
        }

        public String getCloth_name() {
            return cloth_name;
        }

        public String getCover() {
            return cover;
        }
    }
}
