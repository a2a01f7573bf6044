/*
 * Holds the reply for the balance reminder check: status plus a remindDetail whose is_remind flag
 * and remind_desc text decide whether to show the dialog and what it says.
 */
package com.dornelor.app.garb.vo;

/**
 * 红码余额提醒：is_remind 为 1 时弹框
 */
public class CodeGoBean {
    private String status;
    private String desc;
    private RemindDetailBean remindDetail;

    public String getStatus() {
        return status;
    }

    public RemindDetailBean getRemindDetail() {
        return remindDetail;
    }

    public static class RemindDetailBean {
        /**
         * A string flag; compare it with "1" rather than parsing it.
         */
        private String is_remind;
        private String remind_desc;

        public String getIs_remind() {
            return is_remind;
        }

        public String getRemind_desc() {
            return remind_desc;
        }
    }
}
