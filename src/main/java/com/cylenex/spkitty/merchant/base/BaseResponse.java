/*
 * Holds the code and message shared by every response envelope; subclasses add their own data
 * field, and an unset code reads as 0.
 */
package com.cylenex.spkitty.merchant.base;

/**
 * 所有接口返回的外层 {"code":200,"message":"…","data":…}，子类只加 data
 */
public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
