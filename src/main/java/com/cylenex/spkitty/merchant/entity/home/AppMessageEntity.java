/*
 * Wraps a BaseResponse with one nested DataBean of version details: client and platform types, a
 * download url, an update flag, and a version name, number, size and description. Each field is
 * reached only through its getter and setter, and no value is checked or converted.
 */
package com.cylenex.spkitty.merchant.entity.home;

import com.cylenex.spkitty.merchant.base.BaseResponse;

public class AppMessageEntity extends BaseResponse {

    /**
     * Null until setData is called or a mapper fills it, so callers should test getData() before
     * they read any version field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only versionNum is numeric. registerTime, versionSize and updateFlag stay strings, so any
     * comparison or parsing of them is left to the caller.
     */
    public static class DataBean {
        private String clientType;
        private String downloadUrl;
        private String id;
        private String platformType;
        private String registerTime;
        private String updateFlag;
        private String versionDesc;
        private String versionName;
        /**
         * A primitive int, so an absent value reads as 0 rather than null, and 0 cannot be told
         * apart from absent.
         */
        private int versionNum;
        private String versionSize;

        public String getClientType() {
            return clientType;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getId() {
            return id;
        }

        public String getPlatformType() {
            return platformType;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public String getUpdateFlag() {
            return updateFlag;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionNum() {
            return versionNum;
        }

        public String getVersionSize() {
            return versionSize;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        public void setUpdateFlag(String updateFlag) {
            this.updateFlag = updateFlag;
        }

        public void setVersionDesc(String versionDesc) {
            this.versionDesc = versionDesc;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setVersionNum(int versionNum) {
            this.versionNum = versionNum;
        }

        public void setVersionSize(String versionSize) {
            this.versionSize = versionSize;
        }
    }
}
