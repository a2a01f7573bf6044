/*
 * Holds a status string, a nested prize-info object and a description, with plain getters and
 * setters that store and return values unchanged and check nothing. PrizeInfoBean keeps every
 * field as a String, including the ones the sample in the comment below shows as numbers, so
 * callers must parse them themselves.
 */
package com.dornelor.app.garb.vo;

public class ReCommendVo {


    /**
     * status : ok
     * prizeInfo : {"androidLoadUrlPic":"","context":"","count_people":0,"loadUrlPic":"","shareUrl":"","total_score":0,"userPrize":0}
     * desc :
     */

    private String status;
    /**
     * Stays null until setPrizeInfo is called, so callers should check it before reading any prize
     * field.
     */
    private PrizeInfoBean prizeInfo;
    private String desc;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PrizeInfoBean getPrizeInfo() {
        return prizeInfo;
    }

    public void setPrizeInfo(PrizeInfoBean prizeInfo) {
        this.prizeInfo = prizeInfo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Prize details nested under prizeInfo; each accessor only reads or writes its own field.
     */
    public static class PrizeInfoBean {
        /**
         * androidLoadUrlPic :
         * context :
         * count_people : 0
         * loadUrlPic :
         * shareUrl :
         * total_score : 0
         * userPrize : 0
         */

        private String androidLoadUrlPic;
        private String context;
        /**
         * Stored as a String even though the sample shows 0, so "0" must be parsed before any
         * arithmetic.
         */
        private String count_people;
        private String loadUrlPic;
        private String shareUrl;
        /**
         * Also a String; an empty or missing value is not turned into zero here.
         */
        private String total_score;
        private String userPrize;
        /**
         * Not listed in the sample comment above, so it stays null unless setUserCode is called.
         */
        private String userCode;




        public String getAndroidLoadUrlPic() {
            return androidLoadUrlPic;
        }

        public void setAndroidLoadUrlPic(String androidLoadUrlPic) {
            this.androidLoadUrlPic = androidLoadUrlPic;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getCount_people() {
            return count_people;
        }

        public void setCount_people(String count_people) {
            this.count_people = count_people;
        }

        public String getLoadUrlPic() {
            return loadUrlPic;
        }

        public void setLoadUrlPic(String loadUrlPic) {
            this.loadUrlPic = loadUrlPic;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getTotal_score() {
            return total_score;
        }

        public void setTotal_score(String total_score) {
            this.total_score = total_score;
        }

        public String getUserPrize() {
            return userPrize;
        }

        public void setUserPrize(String userPrize) {
            this.userPrize = userPrize;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

    }
}
