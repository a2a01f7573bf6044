/*
 * Holds a response made of a status, a description and one order-detail object, which in turn
 * holds one address object, forming a three-level tree. Amounts, flags and the score are all
 * Strings and nothing is computed here, so a relation such as a total after discounts holds only
 * if the values that were set agree. Every field starts null.
 */
package com.dornelor.app.garb.vo;

public class OrderSureVo {
    /**
     * Both status and desc are plain text that the class never interprets, so deciding whether a
     * response succeeded is up to the caller.
     */
    private String status;
    private String desc;
    /**
     * Null until set, so a caller reading nested values such as getOrderDetail().getUserAddress()
     * must check each level for null.
     */
    private OrderDetailBean orderDetail;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public OrderDetailBean getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;
    }

    public static class OrderDetailBean {
        /**
         * The money fields here are separate Strings and none is derived from another, so
         * totalPrice is not recomputed when a discount changes.
         */
        private String discountMoney;
        private String totalPrice;
        private UserAddressBean userAddress;
        private String discountByScore;
        private String isFree;
        private String freeMoney;

        public String getDiscountMoney() {
            return discountMoney;
        }

        public void setDiscountMoney(String discountMoney) {
            this.discountMoney = discountMoney;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public UserAddressBean getUserAddress() {
            return userAddress;
        }

        public void setUserAddress(UserAddressBean userAddress) {
            this.userAddress = userAddress;
        }

        public String getDiscountByScore() {
            return discountByScore;
        }

        public void setDiscountByScore(String discountByScore) {
            this.discountByScore = discountByScore;
        }

        /**
         * The accessor pair is spelled Isfree while the field is isFree, so code that finds
         * properties by accessor name sees isfree, and code that reads fields directly sees
         * isFree.
         */
        public String getIsfree() {
            return isFree;
        }

        public void setIsfree(String isFree) {
            this.isFree = isFree;
        }

        public String getFreeMoney() {
            return freeMoney;
        }

        public void setFreeMoney(String freeMoney) {
            this.freeMoney = freeMoney;
        }

        /**
         * Delivery contact for the order; every field is a String, user_score included, and each
         * starts null.
         */
        public static class UserAddressBean {
            private String id;
            private String user_id;
            private String telphone;
            private String accept_name;
            private String user_score;
            private String full_address;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getTelphone() {
                return telphone;
            }

            public void setTelphone(String telphone) {
                this.telphone = telphone;
            }

            public String getAccept_name() {
                return accept_name;
            }

            public void setAccept_name(String accept_name) {
                this.accept_name = accept_name;
            }

            public String getUser_score() {
                return user_score;
            }

            public void setUser_score(String user_score) {
                this.user_score = user_score;
            }

            public String getFull_address() {
                return full_address;
            }

            public void setFull_address(String full_address) {
                this.full_address = full_address;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
