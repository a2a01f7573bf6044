/*
 * Holds the prepay reply: status and desc, then an InfosBean whose prepayid is the kind of value
 * WXPayController.createPayReq takes as its argument.
 */
package com.dornelor.app.garb.vo;

/**
 * 微信预支付的返回
 */
public class WeixinVo {
    private String status;
    private String desc;
    private InfosBean infos;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public InfosBean getInfos() {
        return infos;
    }

    public static class InfosBean {
        private String prepayid;

        public String getPrepayid() {
            return prepayid;
        }
    }
}
