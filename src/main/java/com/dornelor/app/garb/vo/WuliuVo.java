/*
 * Holds the list of shipping companies: status and desc, then rows of an id and a name.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 物流公司列表的返回
 */
public class WuliuVo {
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
        /**
         * Kept as a string, so lookups by id compare strings.
         */
        private String id;
        private String deliver_name;

        public String getId() {
            return id;
        }

        public String getDeliver_name() {
            return deliver_name;
        }
    }
}
