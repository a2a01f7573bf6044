/*
 * Holds the reply that says whether the user may design freely and supplies the default shipping
 * address. Here status carries the permission itself, and userAddress gives the receiver, phone
 * and full address.
 */
package com.dornelor.app.garb.vo;

/**
 * 是否可以自由定制（status 为 1 可以），及用户的默认收货地址
 */
public class CusTomizedVo {

    private String status;
    private String desc;
    private UserAddressBean userAddress;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Null when the reply has no userAddress object.
     */
    public UserAddressBean getUserAddress() {
        return userAddress;
    }

    public static class UserAddressBean {
        /**
         * Check this before reading the other fields of the address.
         */
        private String id;// 没有地址时为空
        private String accept_name;
        private String telphone;
        private String full_address;

        public String getId() {
            return id;
        }

        public String getAccept_name() {
            return accept_name;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getFull_address() {
            return full_address;
        }
    }
}
