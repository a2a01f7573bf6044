/*
 * Holds a smaller product response: a status string, a description string and one ProdInfoBean
 * holding the Strings cloth_code, id and cloth_intro. Accessors store and return values unchecked,
 * and every field is null until set.
 */
package com.dornelor.app.garb.vo;

public class DetailH5Vo {

    private String status;
    private ProdInfoBean prodInfo;
    private String desc;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ProdInfoBean getProdInfo() {
        return prodInfo;
    }

    public void setProdInfo(ProdInfoBean prodInfo) {
        this.prodInfo = prodInfo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Shares three field names with ClothesDetailVo.ProdDetailBean but is a separate type; nothing
     * here converts between the two.
     */
    public static class ProdInfoBean {
        private String cloth_code;
        private String id;
        private String cloth_intro;

        public String getCloth_code() {
            return cloth_code;
        }

        public void setCloth_code(String cloth_code) {
            this.cloth_code = cloth_code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCloth_intro() {
            return cloth_intro;
        }

        public void setCloth_intro(String cloth_intro) {
            this.cloth_intro = cloth_intro;
        }
    }
}
