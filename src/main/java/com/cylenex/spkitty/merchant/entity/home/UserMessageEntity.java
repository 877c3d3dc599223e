/*
 * Response holding the signed-in user's profile. id, merchantsId and shelfId are read-only.
 * username, gender and phone have setters, so the cached copy can be updated in place after the
 * user edits them. PollingService reads merchantsId as its merchantIdEQ filter and skips polling
 * while it is null or empty.
 */
package com.cylenex.spkitty.merchant.entity.home;

import com.cylenex.spkitty.merchant.base.BaseResponse;

/**
 * 用户信息，data 由 PreferenceHelper 缓存
 */
public class UserMessageEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String merchantsId;
        private String shelfId;
        private String username;
        private int gender;//0男 1女
        private String phone;

        public String getId() {
            return id;
        }

        public String getMerchantsId() {
            return merchantsId;
        }

        public String getShelfId() {
            return shelfId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
