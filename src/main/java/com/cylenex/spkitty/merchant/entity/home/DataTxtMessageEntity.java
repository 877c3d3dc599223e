/*
 * Response whose payload is a single string, read through getData and null when it is absent.
 */
package com.cylenex.spkitty.merchant.entity.home;

import com.cylenex.spkitty.merchant.base.BaseResponse;

/**
 * data 是一段文本：登录时为 token，发验证码时为 sendId
 */
public class DataTxtMessageEntity extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
