/*
 * Holds a single order line in flat form: the same String fields as OrderProductVo.OrderlistBean
 * plus select_pic, with a position list typed by OrderProductVo's nested position bean. It only
 * stores values and converts nothing, so prices, counts and flags stay as text. No constructor is
 * declared, so every field starts null.
 */
package com.dornelor.app.garb.vo;

import java.util.List;

/**
 * Stands alone rather than extending OrderlistBean, so the two share no fields; a field added to
 * one exists in the other only if it is added there too.
 */
public class OrderSureInfo {
    /**
     * These three pattern fields match OrderlistBean's by name and type, so values can be copied
     * across with plain get and set pairs.
     */
    private String pattern;
    private String bag_pattern;
    private String btn_pattern;
    /**
     * OrderlistBean itself has no field of this name, only each PositionInfoBean does, so a plain
     * field-by-field copy from a line bean leaves it null.
     */
    private String select_pic;

    private String cloth_id;
    private String cloth_name;
    private String cloth_total_price;
    private String cloth_type;
    private String cloth_type_tip;
    private String cover;
    private String id;
    private String is_check;
    private String mater;
    private String mater_id;
    private String mater_name;
    private String normal_price;
    private String nums;
    private String person_tip;
    private String size;
    private String size_id;
    private String up_pic_price;
    private String user_id;

    /**
     * Typed by the nested OrderProductVo.OrderlistBean.PositionInfoBean; the list is stored as
     * given, so a null or empty list reaches callers unchanged.
     */
    private List<OrderProductVo.OrderlistBean.PositionInfoBean> positionInfo;

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getBag_pattern() {
        return bag_pattern;
    }

    public void setBag_pattern(String bag_pattern) {
        this.bag_pattern = bag_pattern;
    }

    public String getBtn_pattern() {
        return btn_pattern;
    }

    public void setBtn_pattern(String btn_pattern) {
        this.btn_pattern = btn_pattern;
    }

    public String getSelect_pic() {
        return select_pic;
    }

    public void setSelect_pic(String select_pic) {
        this.select_pic = select_pic;
    }

    public String getCloth_id() {
        return cloth_id;
    }

    public void setCloth_id(String cloth_id) {
        this.cloth_id = cloth_id;
    }

    public String getCloth_name() {
        return cloth_name;
    }

    public void setCloth_name(String cloth_name) {
        this.cloth_name = cloth_name;
    }

    public String getCloth_total_price() {
        return cloth_total_price;
    }

    public void setCloth_total_price(String cloth_total_price) {
        this.cloth_total_price = cloth_total_price;
    }

    public String getCloth_type() {
        return cloth_type;
    }

    public void setCloth_type(String cloth_type) {
        this.cloth_type = cloth_type;
    }

    public String getCloth_type_tip() {
        return cloth_type_tip;
    }

    public void setCloth_type_tip(String cloth_type_tip) {
        this.cloth_type_tip = cloth_type_tip;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getMater() {
        return mater;
    }

    public void setMater(String mater) {
        this.mater = mater;
    }

    public String getMater_id() {
        return mater_id;
    }

    public void setMater_id(String mater_id) {
        this.mater_id = mater_id;
    }

    public String getMater_name() {
        return mater_name;
    }

    public void setMater_name(String mater_name) {
        this.mater_name = mater_name;
    }

    public String getNormal_price() {
        return normal_price;
    }

    public void setNormal_price(String normal_price) {
        this.normal_price = normal_price;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getPerson_tip() {
        return person_tip;
    }

    public void setPerson_tip(String person_tip) {
        this.person_tip = person_tip;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize_id() {
        return size_id;
    }

    public void setSize_id(String size_id) {
        this.size_id = size_id;
    }

    public String getUp_pic_price() {
        return up_pic_price;
    }

    public void setUp_pic_price(String up_pic_price) {
        this.up_pic_price = up_pic_price;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * object.
     */
    public List<OrderProductVo.OrderlistBean.PositionInfoBean> getPositionInfo() {
        return positionInfo;
    }

    /**
     * Keeps the caller's reference; if the same list is also set on an OrderlistBean, both objects
     * see every later change to it.
     */
    public void setPositionInfo(List<OrderProductVo.OrderlistBean.PositionInfoBean> positionInfo) {
        this.positionInfo = positionInfo;
    }


}
