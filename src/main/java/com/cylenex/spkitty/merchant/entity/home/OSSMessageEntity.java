/*
 * Response carrying temporary storage credentials (an access key id, its secret and a security
 * token) plus an upload callback URL, host and body type. Every value is a read-only string. When
 * the server leaves out the callback fields, their getters return null, so callers must check for
 * null before building a callback.
 */
package com.cylenex.spkitty.merchant.entity.home;

import com.cylenex.spkitty.merchant.base.BaseResponse;

/**
 * OSS 临时授权（STS），回调字段可以没有
 */
public class OSSMessageEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String callbackUrl;
        private String callbackHost;
        private String callbackBodyType;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getCallbackUrl() {
            return callbackUrl;
        }

        public String getCallbackHost() {
            return callbackHost;
        }

        public String getCallbackBodyType() {
            return callbackBodyType;
        }
    }
}
