/*
 * Holds the clothing sub-category list: status and desc, then rows of an id and a name.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 衣服子分类列表
 */
public class ProductClassifiVo {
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
        private String cate_name;
        /**
         * The only field with a setter, so it is the one value calling code can change after
         * parsing; it starts false in every row.
         */
        private boolean info;// 是否选中，本地使用

        public String getId() {
            return id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public boolean isInfo() {
            return info;
        }

        public void setInfo(boolean info) {
            this.info = info;
        }
    }
}
