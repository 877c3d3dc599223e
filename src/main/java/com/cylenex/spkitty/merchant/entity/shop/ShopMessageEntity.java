/*
 * Response with the shop's profile: name, logo, status, phone, province, city and district values
 * with a combined region name, street address, coordinates, introduction, minimum order and
 * delivery prices, opening hours, business categories and images. Most fields have setters, so an
 * edit screen can change the cached object and send it back; name and status can only be read.
 */
package com.cylenex.spkitty.merchant.entity.shop;

import com.cylenex.spkitty.merchant.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺信息；DataBean 既是修改店铺时提交的内容，也是 PreferenceHelper 缓存的对象
 */
public class ShopMessageEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String logo;
        private int status;//0 显示"营业状态"标签
        private String merchantsPhone;
        private String province;
        private String city;
        private String district;
        private String region;//省市区名称
        private String address;
        /**
         * Latitude and longitude are kept as strings, not numbers, and pass through unchanged.
         */
        private String lat;
        private String lng;
        private String info;//店铺简介
        private String sendStartPrice;//起送价
        private String sendPrice;//配送费
        /**
         * Has no initializer, so it stays null until it is set or filled, unlike the two lists
         * below.
         */
        private List<ShopBusinessTimeEntity> openingTime;
        /**
         * Reuses the category bean, so each entry brings its own select flag and child list along
         * with it.
         */
        private List<ShopBusinessClassEntity.DataBean> businessClassification = new ArrayList<>();
        /**
         * getImgs returns the live list and there is no setter, so images are added or removed by
         * changing that list directly.
         */
        private List<String> imgs = new ArrayList<>();

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getStatus() {
            return status;
        }

        public String getMerchantsPhone() {
            return merchantsPhone;
        }

        public void setMerchantsPhone(String merchantsPhone) {
            this.merchantsPhone = merchantsPhone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getSendStartPrice() {
            return sendStartPrice;
        }

        public void setSendStartPrice(String sendStartPrice) {
            this.sendStartPrice = sendStartPrice;
        }

        public String getSendPrice() {
            return sendPrice;
        }

        public void setSendPrice(String sendPrice) {
            this.sendPrice = sendPrice;
        }

        public List<ShopBusinessTimeEntity> getOpeningTime() {
            return openingTime;
        }

        /**
         * Stores the caller's list reference as it is, so later changes to that list show through
         * here, and a null argument leaves the field null.
         */
        public void setOpeningTime(List<ShopBusinessTimeEntity> openingTime) {
            this.openingTime = openingTime;
        }

        public List<ShopBusinessClassEntity.DataBean> getBusinessClassification() {
            return businessClassification;
        }

        public void setBusinessClassification(List<ShopBusinessClassEntity.DataBean> businessClassification) {
            this.businessClassification = businessClassification;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }
}
