/*
 * Holds the topic detail opened from a home banner: status, desc and a result with a title and
 * body text. It matches the topic slides of IndexBannerVo, where action_type 3 marks a topic.
 */
package com.dornelor.app.garb.vo;

/**
 * 首页banner的话题详情
 */
public class BannerDetailVo {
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
        private String title;
        private String context;

        public String getTitle() {
            return title;
        }

        public String getContext() {
            return context;
        }
    }
}
