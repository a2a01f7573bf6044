/*
 * Holds the side-menu clothing categories; each row has an id, its parent group, a name, an icon
 * and a background colour.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * 侧栏的衣服分类
 */
public class ClothesListVo {
    private String status;
    private String desc;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * pid 是上级分类（1 男装，2 女装），item_gbk 是背景色（不带 # 的十六进制）
     */
    public static class RowsBean {
        private String id;
        /**
         * Compared as text, so grouping into men's or women's wear is a string match on "1" or
         * "2".
         */
        private String pid;
        private String cate_name;
        private String cate_icon;
        /**
         * Adding a leading # gives a string that android.graphics.Color.parseColor accepts, so
         * "ff0000" becomes "#ff0000".
         */
        private String item_gbk;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getCate_icon() {
            return cate_icon;
        }

        public String getItem_gbk() {
            return item_gbk;
        }
    }
}
