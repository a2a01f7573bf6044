/*
 * Holds the list of clothes recommended by designers; each row has an id, a name, a normal price
 * and a cover image. The rows have the same four fields as IndexProductVo's rows, though the two
 * are separate types.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 设计师推荐的商品列表
 */
public class DesignReCommVo {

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
        private String id;
        private String cloth_name;
        /**
         * The price is text; format or parse it where it is displayed.
         */
        private String normal_price;
        private String cover;

        public String getId() {
            return id;
        }

        public String getCloth_name() {
            return cloth_name;
        }

        public String getNormal_price() {
            return normal_price;
        }

        public String getCover() {
            return cover;
        }
    }
}
